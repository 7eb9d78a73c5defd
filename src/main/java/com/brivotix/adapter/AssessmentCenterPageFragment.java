/*
 * One page of an evaluation screen, showing paged results from Api.myEvaluate in a list with
 * pull-to-refresh and load-more. The type argument is sent as the state filter and is also
 * appended to the request tag, and onNext and onError act only on replies whose tag is myEvaluate
 * followed by this type. Refresh and onResume restart at page 1, and the list is cleared when that
 * reply arrives; load-more asks for the next page and appends it, and a failed reply steps the
 * page number back. Each successful reply also sets the two tab captions of the host
 * AssessmentCenterActivity from its counts.
 */
package com.brivotix.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.mine.order.AssessmentCenterActivity;
import com.brivotix.activity.mine.order.entity.AssessmentCentreListEntity;
import com.brivotix.http.Api;
import com.brivotix.util.BBaseFragment;
import com.brivotix.util.SPUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

public class AssessmentCenterPageFragment extends BBaseFragment implements HttpOnNextListener {
    private RefreshLayout refreshLayout;
    private RecyclerView appraise_list;
    private RecyclerView bt_doctor_message;
    private Api mApi;
    /**
     * 1-based page index; it changes before the request is sent and is rolled back on failure.
     */
    private int pageNumber=1;
    private int pageSize=20;
    private int type;
    private AssessmentCenterListAdapter mListAdapter;
    private List<AssessmentCentreListEntity.ObjectBean.CommentListBean> assessmentCenterList =new ArrayList<>();



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_assessment_center_page, container, false);
        refreshLayout=v.findViewById(R.id.refreshLayout);
        appraise_list=v.findViewById(R.id.appraise_list);
        bt_doctor_message=v.findViewById(R.id.bt_doctor_message);
        // The host activity must be an RxFragmentActivity, and this fragment receives the replies
        // through its HttpOnNextListener methods.
        mApi=new Api(this,(RxFragmentActivity)getActivity());
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber=1;
                getData();
            }
        });

        // Requires an arguments Bundle; a missing type key reads as 0.
        type=getArguments().getInt("type");
        mListAdapter=new AssessmentCenterListAdapter(getActivity());
        appraise_list.setAdapter(mListAdapter);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appraise_list.setLayoutManager(layoutManager);
        getData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts from page 1 each time the fragment resumes, so returning to it reloads the
        // first page.
        pageNumber=1;
        getData();
    }

    private void getData(){
        HashMap<String,String> map=new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("state", String.valueOf(type));
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        // onNext and onError only accept a method tag equal to myEvaluate followed by this type,
        // e.g. myEvaluate2 for type 2.
        mApi.myEvaluate(map,String.valueOf(type));

    }


    @Override
    public void onNext(String resulte, String mehtod) {
        try {
            JSONObject jsonObject=new JSONObject(resulte);
            int code=jsonObject.getInt("code");
            // Only code 1 counts as success; any other code shows the reply's message.
            if(code==1){
                if(mehtod.equals("myEvaluate"+type)){
                    AssessmentCentreListEntity entity= JSON.parseObject(resulte,AssessmentCentreListEntity.class);
                    // Page 1 clears the list before appending, so a refresh replaces the rows
                    // while later pages add to them.
                    switch (pageNumber) {
                        case 1:
                            assessmentCenterList.clear();
                    }
                    assessmentCenterList.addAll(entity.getObject().getCommentList());
                    // The same list object is handed over each time, and setComment follows so the
                    // redraw uses the new flag; any type other than 1 turns isComment on.
                    mListAdapter.setmData(assessmentCenterList);
                    mListAdapter.setComment(type!=1?true:false);
                    ((AssessmentCenterActivity)getActivity()).setTab_1("待评价("+entity.getObject().getNoCommentCount()+")");
                    ((AssessmentCenterActivity)getActivity()).setTab_2("已评价("+entity.getObject().getCommentCount()+")");
                }
            }else{
                if(mehtod.equals("myEvaluate"+type)&&pageNumber>1){
                    // Stepping back means the next load-more asks for the same page again, e.g. a
                    // failed page 3 leaves pageNumber at 2 and the retry sends 3 once more.
                    pageNumber--;
                }
                Toast.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // Runs on success, failure and parse errors alike, so neither loading indicator is
            // left running.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String mehtod) {
        // Page 1 is never rolled back, so the number stays at least 1.
        if(mehtod.equals("myEvaluate"+type)&&pageNumber>1){
            pageNumber--;
        }
        Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }
}
