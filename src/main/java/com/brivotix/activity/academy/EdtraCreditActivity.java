/*
 * Lists articles page by page, with one spinner that filters by category and another that picks a
 * sort order. getArticleList builds the request from classifyId, sortType and pageNumber;
 * onCreate, the refresh layout and both spinners call it. onNext replaces the list on page 1 and
 * appends later pages. The category spinner is filled only after the classifyList reply arrives,
 * with an extra first entry that clears the filter. A failed article request steps pageNumber
 * back, and every reply or error stops the refresh indicators.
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
import com.brivotix.activity.academy.entity.ArticleListEntity;
import com.brivotix.activity.home.entity.ClassifyListEntity;
import com.brivotix.adapter.EdtraCreditListAdapter;
import com.brivotix.util.BBaseActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EdtraCreditActivity extends BBaseActivity {

    private ImageButton bt_back;
    private RecyclerView article_list;
    private RefreshLayout refreshLayout;
    private EdtraCreditListAdapter mListAdapter;
    private Spinner spinner_1;
    private Spinner spinner_2;
    /**
     * Shared by the article requests and the category request. It is 1 when onCreate calls
     * classifyList.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Articles gathered across pages. The whole list goes to the adapter after each reply.
     */
    private List<ArticleListEntity.ObjectBean> courersList = new ArrayList<>();
    /**
     * Categories with an added first entry of id 0. Spinner positions index straight into this
     * list.
     */
    private List<ClassifyListEntity.ObjectBean> classifyList = new ArrayList<>();

    /**
     * 0 means no filter: getArticleList leaves the key out. The same holds for sortType.
     */
    private int classifyId = 0;
    private int sortType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edtra_credit);
        bt_back = findViewById(R.id.bt_back);
        article_list = findViewById(R.id.article_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        spinner_1 = findViewById(R.id.spinner_1);
        spinner_2 = findViewById(R.id.spinner_2);

        mListAdapter = new EdtraCreditListAdapter(EdtraCreditActivity.this);
        article_list.setAdapter(mListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EdtraCreditActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        article_list.setLayoutManager(linearLayoutManager);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber++;
                getArticleList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getArticleList();
            }
        });


        spinner_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                pageNumber = 1;
                // Position 0 sends sortType 1 and position 2 sends 3. Once this listener has run,
                // sortType is never 0 and is always sent.
                sortType = position + 1;
                pageNumber = 1;
                getArticleList();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Articles and categories are requested together. onNext tells the two replies apart by
        // method name.
        getArticleList();
        classifyList();
    }

    private void getArticleList() {
        HashMap<String, String> parameters = new HashMap<>();
        // Example: with classifyId 0 and sortType 2, the request carries only sortType, pageNumber
        // and pageSize.
        if (classifyId != 0) {
            parameters.put("classifyId", String.valueOf(classifyId));
        }

        if (sortType != 0) {
            parameters.put("sortType", String.valueOf(sortType));
        }

        parameters.put("pageNumber", String.valueOf(pageNumber));
        parameters.put("pageSize", String.valueOf(pageSize));
        mApi.articleList(parameters);
    }

    private void classifyList() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type", String.valueOf(1));
        // Categories are requested with the same pageNumber and pageSize fields that the article
        // list uses.
        parameters.put("pageNumber", String.valueOf(pageNumber));
        parameters.put("pageSize", String.valueOf(pageSize));
        mApi.classifyList(parameters);
    }

    @Override
    public void onNext(String json, String method) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 1) {

                if (method.equals("articleList")) {
                    ArticleListEntity articleDetailsEntity = JSON.parseObject(json, ArticleListEntity.class);
                    // Page 1 replaces the list and later pages are appended to it.
                    if (pageNumber == 1) {
                        courersList.clear();
                    }
                    courersList.addAll(articleDetailsEntity.getObject());
                    mListAdapter.setData(courersList);

                }
                if (method.equals("classifyList")) {
                    setSpinnerData(json);
                }


            } else {
                // Only a failed article page is undone. A failed category reply leaves pageNumber
                // alone and just shows the message.
                if (method.equals("articleList") && pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(EdtraCreditActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs for either method, including after a parse error, so no indicator stays active.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String method) {
        // Same rule as a failed reply: only a failed article load-more steps the page back, so the
        // next load-more retries that page.
        if ("articleList".equals(method) && pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    private void setSpinnerData(String json){
        ClassifyListEntity classifyEntity = JSON.parseObject(json, ClassifyListEntity.class);
        // Cleared first so that a repeated reply does not duplicate categories.
        classifyList.clear();
        classifyList.addAll(classifyEntity.getObject());

        // The added entry with id 0 sits at position 0, so choosing it sets classifyId to 0 and
        // drops the filter. A reply with 5 categories gives 6 spinner rows.
        ClassifyListEntity.ObjectBean objectBean = new ClassifyListEntity.ObjectBean();
        objectBean.setId(0);
        objectBean.setName("全部");
        classifyList.add(0, objectBean);


        List<String> data_list = new ArrayList<>();
        // Always true after the insert above, so the adapter and the listener are set on every
        // reply.
        if (classifyList.size() > 0) {
            for (int i = 0; i < classifyList.size(); i++) {
                data_list.add(classifyList.get(i).getName());
            }
            ArrayAdapter<String> arr_adapter = new ArrayAdapter<>(this,
                    R.layout.item_arrayadapter_textview_item, data_list);
            spinner_1.setAdapter(arr_adapter);

            spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    pageNumber = 1;
                    // Positions match classifyList: position 0 clears the filter, and position n
                    // picks the n-th category from the reply.
                    classifyId = classifyList.get(position).getId();
                    pageNumber = 1;
                    getArticleList();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }
}
