/*
 * Lists prescriptions in one state, paged 20 at a time through Api.prescribeList, with refresh and
 * load-more from a RefreshLayout. The view and all its wiring are built once and kept in view, so
 * later onCreateView calls reuse them. Refresh, onResume and becoming visible reload page 1, while
 * load-more advances pageNumber. onNext and onError share pageNumber with these triggers: page 1
 * replaces mMyRecipeEntities, later pages append, and failures step the page back.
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
import com.brivotix.activity.mine.order.entity.MyRecipeEntity;
import com.brivotix.adapter.RecipeListAdapter;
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

/**
 * 我的处方左右滑动界面
 */
public class MyRecipePageFragment extends BBaseFragment implements HttpOnNextListener {
    private RecyclerView recipe_list;
    private int state;
    private Api mApi;
    private RecipeListAdapter mListAdapter;
    private List<MyRecipeEntity.ObjectBean> mMyRecipeEntities = new ArrayList<>();
    /**
     * Cached root view; non-null means the listener, adapter, Api and state are already set up.
     */
    private View view;
    private RefreshLayout refreshLayout;
    /**
     * 1-based page of the last request; rollbacks never take it below 1 because they check
     * pageNumber > 1.
     */
    private int pageNumber = 1;
    private int pageSize = 20;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The guard stops a return to this page from rebuilding the adapter or firing another
        // autoRefresh.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_recipe_page, container, false);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            recipe_list = view.findViewById(R.id.recipe_list);
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    pageNumber ++;
                    getData();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    pageNumber =1;
                    getData();
                }
            });

            // State from MyRecipeActivity, 0 to 3, sent with every request and used in the
            // response tag.
            state = getArguments().getInt("state");
            mListAdapter = new RecipeListAdapter(getActivity());
            // Created before autoRefresh below, because the refresh callback calls getData, which
            // needs mApi.
            mApi = new Api(this, (RxFragmentActivity) getActivity());
            recipe_list.setAdapter(mListAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recipe_list.setLayoutManager(linearLayoutManager);
            refreshLayout.autoRefresh();
        }
        return view;
    }

    @Override
    public void onResume() {
        // Unlike the liked page there is no load-more guard, so resuming always resets to page 1.
        super.onResume();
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

    //我的处方列表
    private void getData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("authentication", SPUtils.getAuthentication());
        hashMap.put("state", String.valueOf(state));
        hashMap.put("pageNumber", String.valueOf(pageNumber));
        hashMap.put("pageSize", String.valueOf(pageSize));
        mApi.prescribeList(hashMap, String.valueOf(state));
    }

    @Override
    public void onNext(String resulte, String mothead) {
        try {
            JSONObject setJSONObject = null;
            setJSONObject = new JSONObject(resulte);
            int code = setJSONObject.getInt("code");
            if (code == 1) {//code==1请求头返回正确的信息

                // Only "prescribeList" plus this state is handled, for example "prescribeList3" on
                // the fourth tab.
                if (mothead.equals("prescribeList" + state)) {//我的处方列表
                    MyRecipeEntity myRecipeEntity = JSON.parseObject(resulte, MyRecipeEntity.class);
                    // Page 1 clears the list first, so the overlapping page-1 loads from
                    // autoRefresh and onResume replace rows rather than duplicate them.
                    if (pageNumber==1){
                        mMyRecipeEntities.clear();
                    }
                    mMyRecipeEntities.addAll(myRecipeEntity.getObject());
                    mListAdapter.setData(mMyRecipeEntities);
                }
            } else {
                // A refused page above 1 is undone, so a refused page 4 leaves 3; a refused page 1
                // stays 1.
                if (mothead.equals("prescribeList" + state) && pageNumber > 1) pageNumber--;
                Toast.makeText(getActivity(), setJSONObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

            } catch (JSONException e) {
                e.printStackTrace();
            }finally {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
            }

    @Override
    public void onError(ApiException e, String mothead) {
        // The indicators are stopped and a failed load-more page is asked for again next time.
        if (mothead.equals("prescribeList" + state) && pageNumber > 1) pageNumber--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        }


}
