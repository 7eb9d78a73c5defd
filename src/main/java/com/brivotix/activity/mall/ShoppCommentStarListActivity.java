/*
 * Shows a paged, vertical list of comments for one commodity, whose id comes from the
 * "commodityId" intent extra and is 0 when absent. Every request goes through getData, and replies
 * come back through onNext or onError, tagged with a method name. Both callbacks share pageNumber
 * and commentList: refresh resets them, load-more advances the page, and each successful reply
 * appends its rows and hands the whole list to the adapter.
 */
package com.brivotix.activity.mall;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.mall.adapter.ShoppCommentStarListAdapter;
import com.brivotix.activity.mall.entity.CommodityCommentEntity;
import com.brivotix.util.BBaseActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

public class ShoppCommentStarListActivity extends BBaseActivity {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private ShoppCommentStarListAdapter mListAdapter;
    private ImageView icon;
    private TextView tv_name, tv_presentation;
    /**
     * Holds every page loaded since the last refresh; the adapter is given this whole list each
     * time, not only the newest page.
     */
    private List<CommodityCommentEntity.ObjectBean> commentList = new ArrayList<>();
    /**
     * A 1-based page index. It is advanced before a load-more request and stepped back when that
     * request fails, so the same page is asked for again.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    private long commodityId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopp_comment_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        icon = findViewById(R.id.icon);
        tv_name = findViewById(R.id.tv_name);
        tv_presentation = findViewById(R.id.tv_presentation);

        commodityId = getIntent().getLongExtra("commodityId",0);

        mListAdapter = new ShoppCommentStarListAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mListAdapter);
        // The list is cleared before the refresh request is sent, so the new page 1 replaces the
        // old rows rather than following them.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber++;
                getData();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                commentList.clear();
                getData();
            }
        });
        getData();
    }
    /**
     * All values are sent as strings, e.g. pageNumber "3", pageSize "20", id "0" when no id was
     * passed in.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", pageNumber + "");
        map.put("pageSize", pageSize + "");
        map.put("id", commodityId + "");
        mApi.shoppCommentList(map);
    }
    @Override
    public void onNext(String resulet, String mehtod) {
        try {
            JSONObject object = new JSONObject(resulet);
            // Only code 1 counts as success. Any other code undoes the page advance, never going
            // below 1, and shows the server's message.
            if (object.getInt("code") == 1) {
                if (mehtod.equals("shoppCommentList")) {
                    CommodityCommentEntity mEntity=JSON.parseObject(resulet,CommodityCommentEntity.class);
                    commentList.addAll(mEntity.getObject());
                    mListAdapter.setData(commentList);

                }
            } else {
                if (pageNumber > 1) pageNumber--;
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }
    @Override
    public void onError(ApiException e, String mehtod) {
        // After load-more moved pageNumber from 1 to 2 and the request failed, it returns to 1,
        // and the next load-more asks for page 2 again.
        if (pageNumber > 1) pageNumber--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
