/*
 * Lists one state's course orders page by page, taking the state from the "state" argument its
 * host sets. getData requests page pageNumber with 20 rows. Pull-to-refresh resets to page 1, and
 * load-more advances the page and raises loadingMore. onNext replaces the list for page 1, appends
 * for later pages, and reloads from page 1 after a successful cancel. Cancels are triggered
 * through the adapter's callback with a row index. Its own Api instance sends replies back to this
 * fragment. The finally block and onError stop the refresh and load-more indicators.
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
import com.brivotix.activity.mine.order.entity.CurriculumOrderEntity;
import com.brivotix.adapter.CurriculumOrderListAdapter;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

public class CurriculumOrderPageFragment extends BBaseFragment implements HttpOnNextListener {
    private Api mApi;
    private int state;
    private RefreshLayout refreshLayout;
    private CurriculumOrderListAdapter mCurriculumOrderListAdapter;
    private RecyclerView curriculum_order_list;
    /**
     * Accumulates rows from every loaded page. The adapter receives this same list, and the cancel
     * callback's index is looked up in it.
     */
    private List<CurriculumOrderEntity.ObjectBean> mCurriculumOrderEntity = new ArrayList<>();
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * True only between a load-more request and its reply. It tells the failure paths whether
     * pageNumber must be rolled back.
     */
    private boolean loadingMore = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_curriculum_order_page, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        curriculum_order_list = view.findViewById(R.id.curriculum_order_list);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. From page 2, a load-more asks for page
                // 3, and if that fails, onNext or onError puts it back to 2.
                pageNumber++;
                loadingMore = true;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                loadingMore = false;
                getData();
            }
        });
        // Throws if the host set no arguments. CurriculumOrderActivity sets "state" to 1 or 2.
        state = getArguments().getInt("state");
        // The host activity must be an RxFragmentActivity, or this cast throws.
        mApi = new Api(this, (RxFragmentActivity) getActivity());
        mCurriculumOrderListAdapter = new CurriculumOrderListAdapter(getActivity());
        curriculum_order_list.setAdapter(mCurriculumOrderListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        curriculum_order_list.setLayoutManager(linearLayoutManager);
        mCurriculumOrderListAdapter.setOnResultInt(new OnResultInt() {
            @Override
            public void onResult(int... result) {
                Map<String, String> params = new HashMap<>();
                params.put("authentication", SPUtils.getAuthentication());
                params.put("id", String.valueOf(mCurriculumOrderEntity.get(result[0]).getId()));
                mApi.cancelCourseOrder(params);
            }
        });
        getData();
        return view;
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("authentication", SPUtils.getAuthentication());
        params.put("state", String.valueOf(state));
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        mApi.courseOrderList(params, String.valueOf(state));
    }

    @Override
    public void onNext(String result, String method) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("code") == 1) {
                if (method.equals("courseOrderList")) {
                    CurriculumOrderEntity curriculumOrderEntity = JSON.parseObject(result, CurriculumOrderEntity.class);
                    loadingMore = false;
                    // A page-1 reply replaces everything, which refresh and post-cancel reloads
                    // both rely on.
                    if (pageNumber == 1) {
                        mCurriculumOrderEntity.clear();
                    }
                    // An empty later page adds nothing, but pageNumber stays advanced. The next
                    // load-more then asks for the page after it.
                    mCurriculumOrderEntity.addAll(curriculumOrderEntity.getObject());
                    mCurriculumOrderListAdapter.setData(mCurriculumOrderEntity);
                }
                if (method.equals("cancelCourseOrder")) {
                    Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                    // After a cancel, the list is reloaded from the first page so the cancelled
                    // order leaves this state's list.
                    pageNumber = 1;
                    loadingMore = false;
                    getData();
                }
            } else {
                // The page number is rolled back only for a failed load-more. Failed refreshes and
                // failed cancels change no paging state.
                if (method.equals("courseOrderList") && loadingMore) {
                    pageNumber--;
                    loadingMore = false;
                }
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after every reply, including parse errors, so neither indicator keeps spinning.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Failures stop the indicators. No message is shown; a failed load-more rolls pageNumber back.
     */
    @Override
    public void onError(ApiException e, String code) {
        if (code.equals("courseOrderList") && loadingMore) {
            pageNumber--;
            loadingMore = false;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
