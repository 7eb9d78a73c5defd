/*
 * Lists the account's income and expense records page by page. getData asks for page pageNumber,
 * holding pageSize items, using the stored token. onNext appends the returned objects to
 * mDetailEntities and gives the whole list to the adapter. The refresh layout drives paging:
 * load-more moves to the next page, while refresh resets to page 1 and clears the list. Both
 * response paths stop the refresh and load-more animations, and a failed load steps the page
 * counter back so the next load-more asks for the same page again.
 */
package com.brivotix.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.account.entity.FinancialDetailEntity;
import com.brivotix.adapter.FinancialDetailsListAdapter;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

/**账户收支明细
 */

public class FinancialDetailsActivity extends BBaseActivity implements HttpOnNextListener{
    private ImageButton bt_back;
    private TextView tv_time;
    private TextView buy_curriculum;
    private TextView tv_price;
    private RecyclerView financial_details_list;
    private RefreshLayout refreshLayout;
    private FinancialDetailsListAdapter mFinancialDetailsListAdapter;
    /**
     * Holds every page loaded since the last refresh; the adapter is given this same list after
     * each page arrives.
     */
    private List<FinancialDetailEntity.ObjectBean> mDetailEntities = new ArrayList<>();
    /**
     * A 1-based index of the page most recently requested.
     */
    private int pageNumber = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_details);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        financial_details_list = (RecyclerView) findViewById(R.id.financial_details_list);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mFinancialDetailsListAdapter = new FinancialDetailsListAdapter(this);
        financial_details_list.setAdapter(mFinancialDetailsListAdapter);
        LinearLayoutManager selectCourseListManager = new LinearLayoutManager(this);
        selectCourseListManager.setOrientation(LinearLayoutManager.VERTICAL);
        financial_details_list.setLayoutManager(selectCourseListManager);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter goes up before the request is sent; onNext and onError lower it
                // again if the load fails.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                // Because the list is cleared here, the page-1 response replaces the earlier pages
                // instead of being added after them.
                mDetailEntities.clear();
                getData();
            }
        });
        // Initial load, for page 1.
        getData();
        financial_details_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FinancialDetailsActivity.this , ChargeMoneyActivity.class);
                startActivity(intent);

            }
        });
    }


    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication" , SPUtils.getAuthentication());
        map.put("pageNumber" , String.valueOf(pageNumber));
        map.put("pageSize" , String.valueOf(pageSize));
        mApi.paymentList(map);
    }


    @Override
    public void onNext(String json, String apiName) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 1){
                if (apiName.equals("paymentList")){
                    FinancialDetailEntity financialDetailEntity = JSON.parseObject(json ,FinancialDetailEntity.class );
                    // Each page is added to the end. For example, pages 1 and 2 with 20 items each
                    // give 40 rows, and a page 3 holding 5 items makes 45.
                    mDetailEntities.addAll(financialDetailEntity.getObject());
                    mFinancialDetailsListAdapter.setData(mDetailEntities);
                }
            }else {
                // The counter never drops below 1: a failed page 3 sets it back to 2, and a failed
                // page 1 stays at 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(this , jsonObject.getString("message") , Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Because this is in finally, it runs after success, after a server error and after a
            // parse error, so the animations always stop.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }

    }

    /**
     * A network error rolls the page back the same way as a server error but shows no toast.
     */
    @Override
    public void onError(ApiException e, String apiName) {
        if (pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
