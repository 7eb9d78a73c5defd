/*
 * Shows one practitioner's header and a paged list of their reviews, driven by a refresh/load-more
 * layout. Each request asks for page pageNumber of size pageSize for doctorId. onNext appends the
 * page to commentList and hands the whole list to the adapter, so a refresh has to reset to page 1
 * and clear the list before it fetches. Load-more moves the page forward before it requests, and a
 * failed reply moves it back so the next load-more asks for the same page again.
 */
package com.brivotix.activity.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.home.entity.DoctorCommentEntity;
import com.brivotix.adapter.CommentStarListAdapter;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

public class CommentStarListActivity extends BBaseActivity {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommentStarListAdapter mListAdapter;
    /**
     * Collects every page loaded since the last refresh, and this combined list is what the
     * adapter shows.
     */
    private List<DoctorCommentEntity.ObjectBean.CommentsBean> commentList = new ArrayList<>();
    /**
     * Pages are numbered from 1 and each one asks for 20 reviews.
     */
    private int pageNumber = 1, pageSize = 20;
    private long doctorId = 0;
    private ImageView icon;
    private TextView tv_name, tv_presentation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        refreshLayout=findViewById(R.id.refreshLayout);
        recyclerView=findViewById(R.id.recyclerView);
        icon = (ImageView) findViewById(R.id.icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_presentation = (TextView) findViewById(R.id.tv_presentation);
        // Falls back to 0 when the caller passed no doctorId.
        doctorId = getIntent().getLongExtra("doctorId", 0);

        mListAdapter = new CommentStarListAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mListAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced first so that getData sends the new number.
                pageNumber = pageNumber + 1;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before the request works because the reply appends rather than
                // replaces.
                pageNumber = 1;
                commentList.clear();
                getData();
            }
        });
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("id", String.valueOf(doctorId));
        mApi.comment_list(map);
    }

    @Override
    public void onNext(String result, String mMethod) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            // Only code 1 counts as success. The header is rewritten from every page's reply, not
            // just the first.
            if (code==1) {

                if (mMethod.equals("comment_list")) {

                    DoctorCommentEntity entity = zuo.biao.library.util.JSON.parseObject(result, DoctorCommentEntity.class);
                    tv_presentation.setText(entity.getObject().getCertificateStr());
                    tv_name.setText(entity.getObject().getDoctorName());
                    Glide.with(this).load(entity.getObject().getDoctorAvatar()).apply(Utils.getGlideOptions()).into(icon);
                    // Appends this page, then passes the whole collected list to the adapter.
                    commentList.addAll(entity.getObject().getComments());
                    mListAdapter.setData(commentList);

                }
            }else {
                // Rolling back only above page 1 keeps the number at 1 or more. The server message
                // is shown either way.
                if ("comment_list".equals(mMethod) && pageNumber > 1) {
                    pageNumber = pageNumber - 1;
                }
                Toast.makeText(CommentStarListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // Runs whether parsing succeeded or not, so neither the refresh nor the load-more
            // indicator is left spinning.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String mMethod) {
        // Network failures also stop both indicators. A failed load-more page is requested again next time.
        if ("comment_list".equals(mMethod) && pageNumber > 1) {
            pageNumber = pageNumber - 1;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
