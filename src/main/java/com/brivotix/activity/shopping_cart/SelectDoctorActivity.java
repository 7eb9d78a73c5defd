/*
 * Pages through doctors with pull-to-refresh, using pageNumber as shared state. A refresh sets it
 * to 1, and a load-more raises it by one, before getData sends it with a page size of 20. onNext
 * clears mData only for page 1 and appends otherwise. A failed answer or onError steps pageNumber
 * back, so the next load-more asks for the same page again. Taps from the adapter arrive as
 * (position, action) and open either the prescribing screen or the doctor's page.
 */
package com.brivotix.activity.shopping_cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.home.ConsultDoctorHomePageActivty;
import com.brivotix.activity.shopping_cart.adapter.SelectDoctorListAdapter;
import com.brivotix.fragment.entity.HotDoctorListEntity;
import com.brivotix.interfaces.OnResultInt;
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
 * Doctors who can prescribe, for a prescription item of the cart ("commodityInfo", a cart item as
 * JSON): "开处方" opens PrescribeActivity_ with the item and the doctor, "联系医生" opens the
 * doctor's page.
 */
public class SelectDoctorActivity extends BBaseActivity {
    private RefreshLayout refreshLayout;
    private SelectDoctorListAdapter mAdapter;
    private List<HotDoctorListEntity.ObjectBean> mData = new ArrayList<>();
    private String commodityInfo;
    private int pageNumber = 1, pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_doctor);
        commodityInfo = getIntent().getStringExtra("commodityInfo");
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView doctor_list = findViewById(R.id.doctor_list);
        doctor_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SelectDoctorListAdapter(this);
        doctor_list.setAdapter(mAdapter);
        mAdapter.setOnResultInt(new OnResultInt() {
            @Override
            public void onResult(int... data) {
                // data[0] indexes mData, so adapter positions must follow mData's order; data[1]
                // chooses the target screen.
                HotDoctorListEntity.ObjectBean doctor = mData.get(data[0]);
                Intent intent = new Intent();
                // Only action 2 passes the cart item on; any other value opens the doctor's page
                // with just doctorId.
                if (data[1] == 2) {//开处方
                    intent.setClass(SelectDoctorActivity.this, PrescribeActivity_.class);
                    intent.putExtra("commodityInfo", commodityInfo);
                    intent.putExtra("doctorId", doctor.getId());
                } else {//联系医生
                    intent.setClass(SelectDoctorActivity.this, ConsultDoctorHomePageActivty.class);
                    intent.putExtra("doctorId", doctor.getId());
                }
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request is sent and rolled back if the request fails.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        mApi.prescribeDoctorList(map);
    }

    @Override
    public void onNext(String resulte, String method) {
        try {
            JSONObject object = new JSONObject(resulte);
            if (object.getInt("code") != 1) {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
                // For example, if a load-more from page 3 to 4 fails, pageNumber returns to 3, so
                // the next load-more asks for 4 again. Page 1 never drops below 1.
                if (pageNumber > 1) pageNumber--;
            } else if (method.equals("prescribeDoctorList")) {
                // A refresh replaces the list, while later pages append to it.
                if (pageNumber == 1) mData.clear();
                mData.addAll(JSON.parseObject(resulte, HotDoctorListEntity.class).getObject());
                // The same mData list object is passed on every answer.
                mAdapter.setData(mData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Both finish calls run whatever the outcome, so neither indicator is left spinning.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(ApiException e, String method) {
        // Same rollback as in onNext, so a failed page is asked for again on the next load-more.
        if (pageNumber > 1) pageNumber--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
