/*
 * Lists courses in a paged list filtered by three spinners: category, sort order and a screen
 * value. onCreate wires the refresh listener and spinner_2 and spinner_3, then requests type-4
 * categories and the first page. setSpinnerData builds spinner_1 from the category reply. Any
 * filter change or refresh resets pageNumber to 1 before getCourseList runs. onNext replaces the
 * list on page 1 or appends later pages, and steps pageNumber back when a later page fails.
 */
package com.brivotix.activity.academy;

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
import com.brivotix.activity.academy.entity.CouresListEntity;
import com.brivotix.activity.home.entity.ClassifyListEntity;
import com.brivotix.adapter.CourseLearningListAdapter;
import com.brivotix.util.BBaseActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseLearningActivity extends BBaseActivity {
    private ImageButton bt_back;
    private RecyclerView course_learning_list;
    private int pageNumber = 1, pageSize = 20;
    /**
     * Accumulates every loaded course page, and the adapter receives this list after each merge.
     */
    private List<CouresListEntity.ObjectBean> courersList = new ArrayList<>();
    private CourseLearningListAdapter mListAdapter;
    /**
     * Holds the category entries in spinner_1 order; index 0 is the added "全部" entry with id 0.
     */
    private List<ClassifyListEntity.ObjectBean> classifyList = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private int classifyId = 0;
    private int sortType = 0;
    /**
     * Unlike classifyId and sortType, screenType is always sent, so 0 goes out until spinner_3
     * reports a choice.
     */
    private int screenType = 0;
    private Spinner spinner_1, spinner_2, spinner_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_learning);
        bt_back = findViewById(R.id.bt_back);
        course_learning_list = findViewById(R.id.course_learning_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        spinner_1 = findViewById(R.id.spinner_1);
        spinner_2 = findViewById(R.id.spinner_2);
        spinner_3 = findViewById(R.id.spinner_3);
        mListAdapter = new CourseLearningListAdapter(CourseLearningActivity.this);
        course_learning_list.setAdapter(mListAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        course_learning_list.setLayoutManager(manager);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more requests the next page; a failed reply steps pageNumber back so the
                // same page is requested again.
                pageNumber++;
                getCourseList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Nothing is cleared here; the page-1 reply replaces courersList in onNext.
                pageNumber = 1;
                getCourseList();
            }
        });

        spinner_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pageNumber = 1;
                // Position 0 maps to sortType 1, position 1 to 2, and so on.
                sortType = position + 1;
                pageNumber = 1;
                getCourseList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pageNumber = 1;
                // Uses the same position-plus-one mapping as the sort spinner, so the third entry
                // gives screen 3.
                screenType = position + 1;
                getCourseList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        classifyList();
        getCourseList();
    }

    private void getCourseList() {
        HashMap<String, String> map = new HashMap();

        // The category and sort filters are left out of the request while they are 0.
        if (classifyId != 0) {
            map.put("classifyId", String.valueOf(classifyId));
        }
        if (sortType != 0) {
            map.put("sortType", String.valueOf(sortType));
        }
        map.put("screen", String.valueOf(screenType));
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        mApi.courseList(map);
    }

    private void classifyList() {
        HashMap<String, String> map = new HashMap();
        // Type 4 selects the categories for this screen, where the audio list uses 3.
        map.put("type", String.valueOf(4));
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        mApi.classifyList(map);
    }

    @Override
    public void onNext(String s, String method) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                if (method.equals("courseList")) {
                    CouresListEntity couresListEntity = JSON.parseObject(s, CouresListEntity.class);
                    // Page 1 replaces the list; otherwise pages append, so 20 courses shown plus a
                    // page-2 reply of 8 gives 28.
                    if (pageNumber == 1) {
                        courersList.clear();
                    }
                    courersList.addAll(couresListEntity.getObject());
                    mListAdapter.setData(courersList);

                }
                if (method.equals("classifyList")) {
                    setSpinnerData(s);
                }
            } else {
                // A failed course page goes back one step; page 1 stays at 1.
                if ("courseList".equals(method) && pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(CourseLearningActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs for every reply, including category replies and unparseable text.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }

    }

    @Override
    public void onError(ApiException e, String method) {
        // Failures stop the indicators and undo a load-more increment so the page is requested again.
        if ("courseList".equals(method) && pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Rebuilds the category list with "全部" (id 0) first and gives spinner_1 the names in the same
     * order, so each spinner position maps to the same index in classifyList.
     */
    private void setSpinnerData(String s) {
        ClassifyListEntity classifyListEntity = JSON.parseObject(s, ClassifyListEntity.class);
        classifyList.clear();
        classifyList.addAll(classifyListEntity.getObject());
        ClassifyListEntity.ObjectBean entity = new ClassifyListEntity.ObjectBean();
        entity.setId(0);
        entity.setName("全部");
        classifyList.add(0, entity);
        List<String> nothingSelectedList = new ArrayList<>();
        if (classifyList.size() > 0) {
            for (int i = 0; i < classifyList.size(); i++) {
                nothingSelectedList.add(classifyList.get(i).getName());
            }
            ArrayAdapter<String> adapter_1 = new ArrayAdapter<>(CourseLearningActivity.this, R.layout.item_arrayadapter_textview_item, nothingSelectedList);
            spinner_1.setAdapter(adapter_1);
            spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    pageNumber = 1;
                    // Choosing "全部" sets classifyId to 0, which removes the category key from
                    // getCourseList's request.
                    classifyId = classifyList.get(position).getId();
                    pageNumber = 1;
                    getCourseList();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }
}
