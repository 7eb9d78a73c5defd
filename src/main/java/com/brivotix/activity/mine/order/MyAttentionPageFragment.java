/*
 * Shows the followed entries for one "type" as a paged list with pull-to-refresh and load-more,
 * backed by doctorList. Each refresh or load-more sets pageNumber and calls getData. The reply
 * comes back through onNext, which treats it as list data only when its method key is
 * "attentionList" followed by this fragment's type. Tapping cancel on a row sends cancleAttention
 * with that row's id, and a successful reply reloads from page one. A failed list request rolls
 * pageNumber back, so the next load-more asks for the same page again.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.AttentionDoctorEntity;
import com.brivotix.adapter.ConcernAboutMeAdapter;
import com.brivotix.http.Api;
import com.brivotix.interfaces.OnResultInt;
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

/**
 * 我的关注 分页
 * 
 */
public class MyAttentionPageFragment extends BBaseFragment implements HttpOnNextListener {


    private RecyclerView concern_about_list;
    private RefreshLayout mRefreshLayout;
    private Api mApi;
    private ConcernAboutMeAdapter mlistAdapter;
    private List<AttentionDoctorEntity.ObjectBean> doctorList = new ArrayList<>();
    /**
     * Holds 0 only until onCreateView overwrites it from the arguments, where it falls back to 1
     * if the key is absent.
     */
    private int type = 0;
    /**
     * The root view is cached, and onCreateView inflates it only while this is null. Later calls
     * return the same view, so listeners, the adapter and the first request are set up once per
     * fragment instance.
     */
    private View view;
    /**
     * This 1-based page index is sent to the server. Load-more increments it before requesting,
     * and failed list replies decrement it again.
     */
    private int pageNumber = 1;
    private int pageSize = 20;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_attention_page, container, false);
            mRefreshLayout = view.findViewById(R.id.refreshLayout);
            concern_about_list = view.findViewById(R.id.concern_about_list);
            type = getArguments().getInt("type", 1);
            // The Api reports back to this fragment as its listener. The cast requires the host
            // activity to be an RxFragmentActivity.
            mApi = new Api(this, (RxFragmentActivity) getActivity());


            mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    // The page is advanced before the request. If the request fails, onNext or
                    // onError step it back.
                    pageNumber = pageNumber + 1;
                    getData();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    // Starts over from page 1. onNext clears the list again when the page-1 reply
                    // arrives, so the list is rebuilt from that reply.
                    pageNumber = 1;
                    doctorList.clear();
                    getData();
                }
            });


            mlistAdapter = new ConcernAboutMeAdapter(getActivity());
            concern_about_list.setAdapter(mlistAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            concern_about_list.setLayoutManager(manager);
            mlistAdapter.setDoctorType(type);
            mlistAdapter.setOnResultInt(new OnResultInt() {
                @Override
                public void onResult(int... result) {
                    // result[0] is the row position. Because the adapter was given doctorList
                    // through setData, that position indexes the same list, and the entry's id is
                    // what gets cancelled.
                    cancleAttention(doctorList.get(result[0]).getId());
                }
            });

            getData();
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one every time the fragment resumes, so follows changed on other screens
        // are shown.
        pageNumber = 1;
        doctorList.clear();
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", String.valueOf(type));
        // The type goes both into the request and as a second argument. onNext expects the reply
        // key to be "attentionList" followed by that type.
        mApi.attentionList(map, String.valueOf(type));
    }


    private void cancleAttention(long id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", String.valueOf(id));
        mApi.cancleAttention(map);
    }

    @Override
    public void onNext(String str, String mothead) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                // Only list replies for this fragment's own type are parsed. For example, with
                // type 2 the key must be "attentionList2".
                if (mothead.equals("attentionList" + this.type)) {
                    AttentionDoctorEntity entity = JSON.parseObject(str, AttentionDoctorEntity.class);

                    // Page 1 replaces the list, and later pages append. With pageSize 20, the
                    // third page fills positions 40 to 59.
                    if (pageNumber == 1) {
                        doctorList.clear();
                    }
                    doctorList.addAll(entity.getObject());
                    mlistAdapter.setData(doctorList);
                }
                if (mothead.equals("cancleAttention")) {
                    Toast.makeText(getActivity(), "取消关注成功 !", Toast.LENGTH_SHORT).show();
                    // Reloads from page 1 so the cancelled entry disappears. The page-1 branch
                    // above clears the list when that reply arrives.
                    pageNumber = 1;
                    getData();
                }
            } else {
                // A rejected list request undoes the load-more increment. For example, pageNumber
                // 3 drops back to 2, so the next load-more asks for page 3 again. Page 1 is never
                // lowered.
                if (mothead.equals("attentionList" + this.type) && pageNumber > 1) {
                    pageNumber = pageNumber - 1;
                }
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Sits in finally so the refresh and load-more indicators stop whatever the outcome,
            // including a JSON parse error.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String mothead) {
        // Applies the same rollback for transport-level errors. A failed cancel request only stops
        // the indicators.
        if (mothead.equals("attentionList" + this.type) && pageNumber > 1) {
            pageNumber = pageNumber - 1;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
