/*
 * Pages through after-sale records, collects them in mData and hands that list to the adapter
 * after each successful page. pageNumber drives every request: onResume and pull-to-refresh reset
 * it to 1, load-more increments it, and a failed reply or error steps it back. Because onResume
 * runs after onCreate, the first load happens there. Every reply ends both the refresh and
 * load-more indicators.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.adapter.RefundSuccessListAdapter;
import com.brivotix.activity.mine.order.entity.AfterSaleListEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款/售后: the user's after-sale applications (afterList) in RefundSuccessListAdapter, which
 * opens AfterDetailsActivity; reloaded whenever the screen shows again.
 */
public class AfterSaleListActivity extends BBaseActivity {
    private RefreshLayout refreshLayout;
    private RefundSuccessListAdapter mAdapter;
    /**
     * Shared accumulator: page 1 clears it and later pages append, so after successful pages 1, 2
     * and 3 it holds their rows in that order.
     */
    private List<AfterSaleListEntity.ObjectBean> mData = new ArrayList<>();
    private int pageNumber = 1, pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView refund_list = findViewById(R.id.refund_list);
        refund_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RefundSuccessListAdapter(this);
        refund_list.setAdapter(mAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so getData asks for the next page; onNext and
                // onError undo this if that page fails.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here reloads from the first page each time the screen comes back, so changes
        // made on other screens show up.
        pageNumber = 1;
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        mApi.afterList(map);
    }

    @Override
    public void onNext(String resulte, String method) {
        try {
            JSONObject object = new JSONObject(resulte);
            if (object.getInt("code") != 1) {
                // Steps back past the page that failed so the next load-more asks for it again;
                // the guard keeps pageNumber from dropping below 1.
                if (pageNumber > 1) pageNumber--;
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (method.equals("afterList")) {
                // Page 1 replaces the list and later pages append; for example, two full pages of
                // 20 leave 40 rows.
                if (pageNumber == 1) mData.clear();
                mData.addAll(JSON.parseObject(resulte, AfterSaleListEntity.class).getObject());
                mAdapter.setData(mData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the indicators stop even when parsing throws or the code is not
            // 1.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(ApiException e, String method) {
        // Mirrors the step-back in onNext, so a failed load-more can be retried with the same page
        // number.
        if (pageNumber > 1) pageNumber--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
