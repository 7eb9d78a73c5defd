/*
 * Shows a paged list of comments for one item, identified by the intent's id and type, and lets
 * the user post a new comment to it. onCreate fills the header from intent extras, sets up the
 * list and the refresh listener, and loads page 1. getData asks for the current pageNumber, and
 * onNext appends each page that comes back to mData and hands the whole list to the adapter.
 * pageNumber and mData hold the paging state. Pull-to-refresh and a successful post reset them to
 * page 1 with an empty list. Load-more moves to the next page, and a failed page fetch steps back
 * so the same page is asked for again next time.
 */
package com.brivotix.activity.academy;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.academy.entity.CommentListEntity;
import com.brivotix.adapter.CommentListAdapter;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.OnlyContextDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AcademyCommentActivity extends BBaseActivity {
    private RelativeLayout bt_go;
    private RecyclerView comment_list;
    private EditText ed_comment;
    private TextView bt_send;
    private RefreshLayout refreshLayout;
    private CommentListAdapter mListAdapter;
    private TextView bt_title,tv_title,tv_anchor;
    private ImageView img_doctor;
    /**
     * Collects every loaded page in order, and the adapter is given this same list after each
     * load.
     */
    private List<CommentListEntity.ObjectBean> mData = new ArrayList<>();
    /**
     * id and type are sent with both the list request and the post request; pageNumber counts from
     * 1 and pageSize stays at 20.
     */
    private int id=0,type=0,pageNumber=1,pageSize=20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academy_comment);
        bt_go = findViewById(R.id.bt_go);
        comment_list = findViewById(R.id.comment_list);
        ed_comment = findViewById(R.id.ed_comment);
        bt_send = findViewById(R.id.bt_send);
        refreshLayout = findViewById(R.id.refreshLayout);
        bt_title = findViewById(R.id.bt_title);
        img_doctor = findViewById(R.id.img_doctor);
        tv_title = findViewById(R.id.tv_title);
        tv_anchor = findViewById(R.id.tv_anchor);
        // If an extra is missing, id and type fall back to 0.
        id = getIntent().getIntExtra("id",0);
        type = getIntent().getIntExtra("type",0);
        String img = getIntent().getStringExtra("img_doctor");
        String title = getIntent().getStringExtra("tv_title");
        String anchor = getIntent().getStringExtra("tv_anchor");
        Glide.with(this).load(img).apply(Utils.getGlideOptions()).into(img_doctor);
        tv_title.setText(title);
        tv_anchor.setText(anchor);
        mListAdapter = new CommentListAdapter(this);
        comment_list.setAdapter(mListAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        comment_list.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, and a failed reply lowers it again; for
                // example, a failed page 3 leaves pageNumber at 2.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared first so that page 1 replaces the old items instead of being
                // added after them.
                pageNumber=1;
                mData.clear();
                getData();
            }
        });
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected, so text made only of spaces has a length of at
                // least 1 and is still posted.
                if (ed_comment.getText().toString().length()<1){
                    new OnlyContextDialog(AcademyCommentActivity.this,"请输入评论");
                }else {
                    senComment();
                }
            }
        });
        getData();
    }

    /**
     * Sends the current paging state, and the reply is handled in onNext under "commentList".
     */
    private void getData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("pageNumber",String.valueOf(pageNumber));
        map.put("pageSize",String.valueOf(pageSize));
        map.put("id",String.valueOf(id));
        map.put("type",String.valueOf(type));
        mApi.commentList(map);
    }
    /**
     * Posts the text in the field with the stored authentication; articleId carries the same id
     * that is used to list the comments.
     */
    private void senComment(){
        HashMap<String,String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("content",ed_comment.getText().toString());
        map.put("articleId",String.valueOf(id));
        map.put("type",String.valueOf(type));
        mApi.addComment(map);
    }
    @Override
    public void onNext(String s, String api) {
        try {
            JSONObject json = new JSONObject(s);
            // A code of 1 counts as success, and any other code shows the server's message.
            if (json.getInt("code")==1){
                if (api.equals("commentList")){
                    CommentListEntity entity = JSON.parseObject(s,CommentListEntity.class);
                    // Adding the page to the end makes load-more grow the list, while a refresh
                    // has already emptied mData.
                    mData.addAll(entity.getObject());
                    mListAdapter.setData(mData);
                }
                if (api.equals("addComment")){
                    Utils.hideBottomUIMenu(this);
                    ed_comment.setText("");
                    // After a successful post, the list reloads from page 1 so the new comment
                    // shows up.
                    mData.clear();
                    pageNumber=1;
                    getData();
                }
            }else {
                // Takes back the load-more step, and the pageNumber>1 check keeps the page from
                // going below 1.
                if (api.equals("commentList")&&pageNumber>1){
                    pageNumber--;
                }
                Toast.makeText(this,json.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // These calls are in finally, so the refresh and load-more spinners stop even when
            // parsing throws a JSONException.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String api) {
        // A network failure takes back the page step in the same way as a failed reply in onNext.
        if ("commentList".equals(api)&&pageNumber>1){
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
