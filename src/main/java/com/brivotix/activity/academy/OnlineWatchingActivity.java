/*
 * Shows a paged list of type-2 audio/video items that can be filtered by category and sorted. The
 * fields pageNumber, classifyId and sortType hold the query state. Pull-to-refresh, load-more and
 * both spinners change that state and then call getAudioList. onNext tells responses apart by
 * their method name. A list response replaces or extends courersList and is pushed to the adapter,
 * and the category response fills the category spinner. The category spinner therefore gets its
 * entries and its listener only after classifyList has answered.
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
import com.brivotix.activity.home.entity.ClassifyListEntity;
import com.brivotix.adapter.OnlineWatchingListAdapter;
import com.brivotix.fragment.entity.HotAudioEntity;
import com.brivotix.util.BBaseActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineWatchingActivity extends BBaseActivity {

    private ImageButton bt_back;
    private List<ClassifyListEntity.ObjectBean> classifyList = new ArrayList<>();
    private List<HotAudioEntity.ObjectBean> courersList = new ArrayList<>();
    /**
     * One-based page of the next list request. Refresh and filter changes reset it to 1, load-more
     * raises it, and a failed load-more lowers it again.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Zero means no category filter, and getAudioList then leaves classifyId out of the query.
     */
    private int classifyId = 0;
    /**
     * Stays 0, so no sortType parameter is sent, until the sort spinner reports a selection.
     */
    private int sortType = 0;
    private Spinner spinner_1;
    private Spinner spinner_2;
    private RecyclerView online_watching_list;
    private RefreshLayout refreshLayout;
    private OnlineWatchingListAdapter mListAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_watching);
        bt_back = findViewById(R.id.bt_back);

        online_watching_list = findViewById(R.id.online_watching_list);
        refreshLayout = findViewById(R.id.refreshLayout);

        mListAdapter = new OnlineWatchingListAdapter(this);
        online_watching_list.setAdapter(mListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        online_watching_list.setLayoutManager(linearLayoutManager);

        spinner_1 = findViewById(R.id.spinner_1);
        spinner_2 = findViewById(R.id.spinner_2);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request is sent. onNext and onError lower it again
                // if the request fails, so the next load-more asks for the same page.
                ++pageNumber;
                getAudioList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes onNext clear the collected items before adding the response, so a
                // refresh replaces the list instead of extending it.
                pageNumber = 1;
                getAudioList();
            }
        });

        spinner_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                pageNumber = 1;
                // Positions map to sort values starting at 1, so position 0 sends sortType 1. Zero
                // is kept for the unsorted initial state.
                sortType = pos + 1;
                pageNumber = 1;
                getAudioList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Both requests go out together and their responses can arrive in either order, because
        // onNext handles each by its method name.
        classifyList();
        getAudioList();
    }

    private void getAudioList() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Example: classifyId 5, sortType 0 and pageNumber 3 give {classifyId=5, type=2,
        // pageNumber=3, pageSize=20}.
        if (classifyId != 0)
            hashMap.put("classifyId", String.valueOf(classifyId));
        if (sortType != 0)
            hashMap.put("sortType", String.valueOf(sortType));
        hashMap.put("type", "2");
        hashMap.put("pageNumber", String.valueOf(pageNumber));
        hashMap.put("pageSize", String.valueOf(pageSize));
        mApi.audioVedioList(hashMap);
    }

    private void classifyList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(2));
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        mApi.classifyList(map);
    }

    @Override
    public void onNext(String entity, String method) {
        try {
            JSONObject obj = new JSONObject(entity);
            if (obj.getInt("code") == 1) {
                if (method.equals("audioVedioList")) {
                    HotAudioEntity voiceList = JSON.parseObject(entity, HotAudioEntity.class);
                    // On page 1 the new items replace the old ones; on later pages they are
                    // appended. Example: after pages 1 and 2 with 20 items each, the adapter holds
                    // 40 items.
                    if (pageNumber == 1) courersList.clear();
                    courersList.addAll(voiceList.getObject());
                    mListAdapter.setData(courersList);
                }
                if (method.equals("classifyList"))
                    setSpinnerData(entity);
            } else {
                Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                if (method.equals("audioVedioList") && pageNumber > 1) --pageNumber;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after every response, including category responses and unparsable JSON, so
            // neither indicator is left spinning.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String method) {
        // A failed request stops the indicators and steps back a failed load-more page. The items
        // already shown stay as they are.
        if (method.equals("audioVedioList") && pageNumber > 1) --pageNumber;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void setSpinnerData(String result) {
        ClassifyListEntity classifyListEntity = JSON.parseObject(result, ClassifyListEntity.class);
        classifyList.clear();
        classifyList.addAll(classifyListEntity.getObject());
        // A synthetic entry with id 0 is put at index 0. Choosing it sets classifyId to 0, which
        // removes the category filter.
        ClassifyListEntity.ObjectBean objectBean = new ClassifyListEntity.ObjectBean();
        objectBean.setId(0);
        objectBean.setName("全部");
        classifyList.add(0, objectBean);
        List<String> spinnerData = new ArrayList<>();
        if (classifyList.size() > 0) {
            for (int i = 0; i < classifyList.size(); i++) {
                spinnerData.add(classifyList.get(i).getName());
            }
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.item_arrayadapter_textview_item, spinnerData);
            spinner_1.setAdapter(spinnerAdapter);
            spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    pageNumber = 1;
                    // The spinner positions follow classifyList order, because spinnerData is
                    // built from it index by index. So pos 0 selects the id-0 entry and pos n
                    // selects the category at classifyList index n.
                    classifyId = classifyList.get(pos).getId();
                    pageNumber = 1;
                    getAudioList();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }
}
