/*
 * Lists audio items (type 3) in a paged list filtered by a category spinner and a sort spinner.
 * onCreate sets up the list and the refresh and sort listeners, then requests the categories and
 * the first page. The category reply fills spinner_1 through setSpinnerData and attaches its
 * listener. Every filter change resets pageNumber to 1 and calls getAudioList. onNext replaces the
 * list for page 1 or appends later pages, and failures step back a load-more increment.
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
import com.brivotix.adapter.AudioListAdapter;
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

public class AudioListActivity extends BBaseActivity {
    private ImageButton bt_back;
    private RecyclerView audio_list;
    private int pageNumber = 1, pageSize = 20;
    /**
     * Holds the category entries in spinner order, with the added "全部" entry at index 0, so a
     * spinner position indexes straight into this list.
     */
    private List<ClassifyListEntity.ObjectBean> classifyList = new ArrayList<>();
    private AudioListAdapter mListAdapter;
    private RefreshLayout refreshLayout;
    /**
     * 0 means no filter, and getAudioList then leaves the key out of the request.
     */
    private int classifyId = 0;
    private int sortType = 0;
    private Spinner spinner_1, spinner_2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        bt_back = findViewById(R.id.bt_back);
        audio_list = findViewById(R.id.audio_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        spinner_1 = findViewById(R.id.spinner_1);
        spinner_2 = findViewById(R.id.spinner_2);
        mListAdapter = new AudioListAdapter(AudioListActivity.this);
        audio_list.setAdapter(mListAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(AudioListActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        audio_list.setLayoutManager(manager);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                pageNumber++;
                getAudioList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNumber = 1;
                // The list is not cleared here; old items stay on screen until the page-1 reply
                // replaces them.
                getAudioList();
            }
        });

        spinner_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pageNumber = 1;
                // Spinner positions map to sortType 1, 2 and so on, so position 0 sends sortType
                // 1; the value 0 only exists before any selection.
                sortType = position + 1;
                pageNumber = 1;
                getAudioList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        classifyList();
        getAudioList();
    }

    private void getAudioList() {
        HashMap<String, String> map = new HashMap();
        if (classifyId != 0) {
            map.put("classifyId", String.valueOf(classifyId));
        }
        if (sortType != 0) {
            map.put("sortType", String.valueOf(sortType));
        }
        // The type is fixed at 3 for this screen, matching the category request.
        map.put("type", "3");
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        mApi.audioVedioList(map);
    }

    /**
     * Asks for type-3 categories using the current pageNumber and pageSize; called from onCreate,
     * that is page 1 with a size of 20.
     */
    private void classifyList() {
        HashMap<String, String> map = new HashMap();
        map.put("type", String.valueOf(3));
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        mApi.classifyList(map);
    }

    /**
     * Holds every loaded page in order, and the adapter is handed this same list after each merge.
     */
    private List<HotAudioEntity.ObjectBean> courersList = new ArrayList<>();
    @Override
    public void onNext(String s, String method) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                if (method.equals("audioVedioList")) {
                    HotAudioEntity hotAudioEntity = JSON.parseObject(s, HotAudioEntity.class);
                    // A page-1 reply replaces earlier items, whether it came from a refresh or
                    // from a filter change.
                    if (pageNumber == 1) {
                        courersList.clear();
                    }
                    courersList.addAll(hotAudioEntity.getObject());
                    mListAdapter.setData(courersList);

                }
                if (method.equals("classifyList")) {
                    setSpinnerData(s);
                }
            } else {
                // Only a failed audio page rolls back, and never below 1: if page 2 fails,
                // pageNumber returns to 1.
                if (method.equals("audioVedioList") && pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(AudioListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }
    @Override
    public void onError(ApiException e, String method) {
        if (method.equals("audioVedioList") && pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
    /**
     * Rebuilds classifyList from the reply with a "全部" entry of id 0 at the front, then fills
     * spinner_1 with the names in the same order. With categories A (id 5) and B (id 7), position
     * 0 gives id 0, position 1 gives 5 and position 2 gives 7.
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
            ArrayAdapter<String> adapter_1 = new ArrayAdapter<>(AudioListActivity.this, R.layout.item_arrayadapter_textview_item, nothingSelectedList);
            spinner_1.setAdapter(adapter_1);
            spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    pageNumber = 1;
                    // Picking the front entry sets classifyId to 0, which drops the category
                    // filter from the next request.
                    classifyId = classifyList.get(position).getId();
                    pageNumber = 1;
                    getAudioList();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }
}
