/*
 * Lists doctors of the type named by the launching intent, 20 per page, with a skill-label filter
 * and a sort choice. Pull-to-refresh, load-more and both spinners set pageNumber and call getData.
 * onCreate also requests the skill list that fills the filter spinner. onNext handles replies by
 * tag: doctor pages replace mData when pageNumber is 1 and are appended otherwise, and skill lists
 * are cached and turned into spinner entries. A failed page load rolls pageNumber back in onNext
 * or onError, and both methods stop the refresh layout's animations.
 */
package com.brivotix.activity.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.home.entity.SkillEntity;
import com.brivotix.adapter.DoctorListAdapter;
import com.brivotix.fragment.entity.HotDoctorListEntity;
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
 * 功能：医生列表
 */

public class DoctorListActivity extends BBaseActivity {

    private ImageButton bt_back;//返回按钮
    private RecyclerView doctor_list;//医生列表
    private RefreshLayout refreshLayout;//上拉刷新
    /**
     * Holds every page loaded so far. It is cleared only when a page-1 reply arrives.
     */
    private List<HotDoctorListEntity.ObjectBean> mData = new ArrayList<>();//医生数据集合
    private DoctorListAdapter mAdapter;//适配器
    private Spinner spinner_1;//按标签筛选
    private Spinner spinner_2;//按什么排序

    /**
     * Starts at 1. Load-more increments it before the request, and a failure decrements it again.
     */
    private int pageNumber = 1;//页数
    private int pageSize = 20;//数量
    /**
     * Set from the sort spinner as position + 1, so the first entry sends 1.
     */
    private int sortType = 1;//排序方式
    private int doctorType = 1;//医生类型
    private List<SkillEntity.ObjectBean> fieldList = new ArrayList<>();//标签集合
    /**
     * Position 0 is the 全部 entry and means no filter. Position n maps to fieldList index n - 1.
     */
    private int fieldPosition;//当前选择的标签


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        bt_back = findViewById(R.id.bt_back);
        doctor_list = findViewById(R.id.doctor_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        spinner_1 = findViewById(R.id.spinner_1);
        spinner_2 = findViewById(R.id.spinner_2);
        mAdapter = new DoctorListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        doctor_list.setLayoutManager(linearLayoutManager);
        // Defaults to 1 when the extra is absent. It is passed to the adapter and sent as
        // qualification.
        doctorType = getIntent().getIntExtra("doctorType", 1);
        mAdapter.setDoctorType(doctorType);
        doctor_list.setAdapter(mAdapter);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getData();
            }
        });

        // Any new label restarts from page 1, so the next reply replaces the list instead of
        // appending to it.
        spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pageNumber = 1;
                fieldPosition = position;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Resets to page 1 for the same reason as the label spinner.
                pageNumber = 1;
                sortType = position + 1;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //获取标签数据
        mApi.get_skill_list();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1, and this also performs the first load after
        // onCreate.
        pageNumber = 1;
        getData();
    }

    private void getData() {
        HashMap<String, String> params_login = new HashMap<>();
        params_login.put("qualification", String.valueOf(doctorType));
        params_login.put("sortType", String.valueOf(sortType));
        params_login.put("pageNumber", String.valueOf(pageNumber));
        params_login.put("pageSize", String.valueOf(pageSize));
        // Filters only when a real label is chosen and labels have loaded. For example, position 2
        // sends the ID at fieldList index 1.
        if (fieldPosition != 0 && fieldList.size() > 0) {
            params_login.put("classfyId", String.valueOf(fieldList.get(fieldPosition - 1).getId()));
        }
        mApi.get_doctor_list(params_login);
    }

    //设置标签数据
    private void setSpinnerData(String resulte) {
        SkillEntity skillEntity = JSON.parseObject(resulte, SkillEntity.class);
        // fieldList and the spinner entries come from the same reply, which keeps spinner position
        // n aligned with fieldList index n - 1.
        fieldList.clear();
        fieldList.addAll(skillEntity.getObject());
        List<String> mData = new ArrayList<>();
        mData.add("全部");
        // With no labels, no new adapter is set, so the spinner keeps whatever it had before.
        if (skillEntity.getObject().size() > 0) {
            for (int i = 0; i < skillEntity.getObject().size(); i++) {
                mData.add(skillEntity.getObject().get(i).getFieldName());
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.item_arrayadapter_textview_item, mData);
            spinner_1.setAdapter(arrayAdapter);
        }
    }


    @Override
    public void onNext(String resulte, String tag) {
        try {
            JSONObject jsonObject = new JSONObject(resulte);
            if (jsonObject.getInt("code") == 1) {
                if (tag.equals("get_doctor_list")) {
                    HotDoctorListEntity hotDoctorListEntity = zuo.biao.library.util.JSON.parseObject(resulte, HotDoctorListEntity.class);
                    // Page 1 replaces the list and later pages append to it. After two full pages,
                    // mData holds 40 items.
                    if (pageNumber == 1) {
                        mData.clear();
                    }
                    mData.addAll(hotDoctorListEntity.getObject());
                    mAdapter.setData(mData);
                }

                if (tag.equals("get_skill_list")) {
                    // Stores the raw reply in preferences under Doctor_Skill before building the
                    // spinner.
                    SPUtils.setParam("Doctor_Skill", resulte);
                    setSpinnerData(resulte);
                }
            } else {
                // A failed load-more rolls pageNumber back so the next attempt requests the same
                // page. Page 1 is never decremented.
                if ("get_doctor_list".equals(tag) && pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(DoctorListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after success, an error code or a parse failure, so both indicators stop in
            // each of these cases.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String tag) {
        // Request errors roll the page back the same way onNext does for a non-1 code.
        if ("get_doctor_list".equals(tag) && pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
