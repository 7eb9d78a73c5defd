/*
 * Shows one page of liked items for a single type, loaded 20 at a time through Api.myThumbsUp,
 * with pull-to-refresh and load-more from a RefreshLayout. Refresh, resume and becoming visible
 * all reset pageNumber to 1 and call getData, while load-more bumps pageNumber and sets
 * loadingMore. Results come back through the HttpOnNextListener callbacks onNext and onError,
 * which rebuild or extend myLikeList and stop both indicators. pageNumber and loadingMore are the
 * state shared between the request side and these callbacks.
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

import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.MyLikeListEntity;
import com.brivotix.adapter.MyLikeListAdapter;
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

public class MyLikePageFragment extends BBaseFragment implements HttpOnNextListener {
    private RecyclerView my_like_page;
    private int type;
    private MyLikeListAdapter mListAdapter;
    private List<MyLikeListEntity.ObjectBean> myLikeList = new ArrayList<>();
    private RefreshLayout refreshLayout;
    /**
     * 1-based page sent to the server; it stays at the last page asked for so load-more can step
     * one past it.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    private Api mApi;
    /**
     * True only between a load-more gesture and its answer; it lets onResume skip a reload and
     * tells the callbacks to undo the page step.
     */
    private boolean loadingMore;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_like_page, container, false);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        my_like_page = view.findViewById(R.id.my_like_page);
        // The Api calls back into this fragment, and the host activity must be an
        // RxFragmentActivity or this cast throws ClassCastException.
        mApi = new Api(this, (RxFragmentActivity) getActivity());
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber ++;
                loadingMore = true;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber =1;
                getData();
            }
        });
        // The type from MyLikeActivity selects which liked list this page requests.
        type = getArguments().getInt("type");
        mListAdapter = new MyLikeListAdapter(getActivity());

        my_like_page.setAdapter(mListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        my_like_page.setLayoutManager(linearLayoutManager);
        // Fires onRefresh, which loads page 1 for the first display.
        refreshLayout.autoRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipping here keeps a pending load-more from being overtaken by a page-1 reload that
        // would reset pageNumber.
        if (loadingMore) {
            return;
        }
        pageNumber=1;
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            pageNumber=1;
            getData();
        }
    }
    //获取我的点赞列表
    private void getData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("authentication", SPUtils.getAuthentication());
        hashMap.put("type", String.valueOf(type));
        hashMap.put("pageNumber", String.valueOf(pageNumber));
        hashMap.put("pageSize", String.valueOf(pageSize));
        mApi.myThumbsUp(hashMap,String.valueOf(type));
    }

    @Override
    public void onNext(String resulte, String mothead) {
                try {
                    JSONObject setJSONObject = null;
                    setJSONObject = new JSONObject(resulte);
                    int code = setJSONObject.getInt("code");
                    if (code==1){//code==1请求头返回正确的信息
                        // Only the answer tagged "myThumbsUp" plus this page's type, for example
                        // "myThumbsUp2" for type 2, is parsed.
                        if (mothead.equals("myThumbsUp"+type)){//获取我的点赞列表
                            MyLikeListEntity myLikeListEntity = JSON.parseObject(resulte, MyLikeListEntity.class);
                            // Page 1 replaces the list and later pages append, so repeated page-1
                            // answers from refresh, resume and visibility changes do not duplicate
                            // rows.
                            if (pageNumber==1){
                                myLikeList.clear();
                            }
                            myLikeList.addAll(myLikeListEntity.getObject());
                            mListAdapter.setmData(myLikeList);
                        }
                    }else {
                        // A refused load-more rolls back the step: if page 3 is refused,
                        // pageNumber goes back to 2, so the next pull asks for 3 again.
                        if (loadingMore) {
                            pageNumber--;
                        }
                        Toast.makeText(getActivity(), setJSONObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    loadingMore = false;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }

    }

    @Override
    public void onError(ApiException e, String mothead) {
        // The list is left as it was; a failed load-more returns pageNumber to the last loaded page.
        if (loadingMore) {
            pageNumber--;
            loadingMore = false;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
