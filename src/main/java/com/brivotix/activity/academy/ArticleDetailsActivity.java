/*
 * Shows one article with its like state and a paged comment list, and offers like, share and
 * comment actions. onCreate reads the article id and cover from the intent, then sends the detail
 * request and a first comment-page request. Every reply returns through onNext, which branches on
 * the method name to fill the header and WebView body, replace or extend the comment list, flip
 * the like state, or open sharing. pageNumber is shared by the refresh listener, onResume,
 * getData, onNext and onError. isLike must be set by the detail reply before a tap on the like
 * button can pick the right request.
 */
package com.brivotix.activity.academy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.academy.entity.ArticleDateilsEntity;
import com.brivotix.activity.academy.entity.ArticleShareEntity;
import com.brivotix.activity.academy.entity.CommentListEntity;
import com.brivotix.adapter.CommentListAdapter;
import com.brivotix.model.ShareEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.UMUtils;
import com.brivotix.util.WebInit;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailsActivity extends BBaseActivity implements View.OnClickListener{
    private RefreshLayout refreshLayout;
    private ImageButton bt_back;
    private ImageView icon,img_like;
    private RecyclerView comment_list;
    private RichEditor richEditor;
    private LinearLayout bt_talk,bt_share,bt_like;
    private CommentListAdapter mListAdapter;
    private WebView webView;
    private String cover = "";
    private WebInit webInit;
    private List<ArticleShareEntity.ObjectBean> articleShareEntity = new ArrayList<>();
    private TextView tv_tilte, tv_date, tv_context,tv_read;
    private LinearLayout bt_send_comment;
    private List<CommentListEntity.ObjectBean> mData = new ArrayList<>();
    /**
     * id is the article id from the intent extra, or 0 when the extra is absent; pageNumber counts
     * from 1, and each comment request asks for pageSize 20 items.
     */
    private int id = 0, pageNumber = 1, pageSize = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        bt_back = findViewById(R.id.bt_back);
        comment_list = findViewById(R.id.comment_list);
        tv_tilte = findViewById(R.id.tv_tilte);
        tv_date = findViewById(R.id.tv_date);
        tv_context = findViewById(R.id.tv_context);
        tv_read = findViewById(R.id.tv_read);
        refreshLayout = findViewById(R.id.refreshLayout);
        bt_share = findViewById(R.id.bt_share);
        bt_like = findViewById(R.id.bt_like);
        bt_send_comment = findViewById(R.id.bt_send_comment);
        icon = findViewById(R.id.icon);
        img_like = findViewById(R.id.img_like);
        richEditor = findViewById(R.id.rrrrttt);
        webView = findViewById(R.id.webView);
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        cover = getIntent().getStringExtra("cover");
        bt_send_comment.setOnClickListener(this);
        bt_share.setOnClickListener(this);
        bt_like.setOnClickListener(this);
        mListAdapter = new CommentListAdapter(ArticleDetailsActivity.this);
        comment_list.setAdapter(mListAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        comment_list.setLayoutManager(manager);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more moves to the next page and onNext appends that page. A failed reply
                // steps pageNumber back, so if page 2 fails the next pull asks for page 2 again.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Clearing here empties the list at once; onNext clears it again when the page-1
                // reply arrives.
                pageNumber = 1;
                mData.clear();
                getData();
            }
        });
        // 设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        // The detail request sends the stored authentication value with the article id; its reply
        // goes to showDatils, which also sets isLike.
        HashMap<String, String> map = new HashMap();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", String.valueOf(id));
        mApi.getArticleDetail(map);
        getData();
    }



    /**
     * Prepends a script that, once the page loads, sets every img to full width with automatic
     * height, then loads the result as UTF-8 HTML with no base URL. For a body "<p>x</p>", the
     * WebView gets the script block followed by "<p>x</p>".
     */
    public void laod_html(String html) {
        // 图片宽度适配屏幕
        html = "<script type='text/javascript'> \n" +
                "window.onload = function()\n" +
                "{var $img = document.getElementsByTagName('img');" +
                "for(var p in  $img){" +
                "$img[p].style.width = '100%'; " +
                "$img[p].style.height ='auto'" +
                "}" +
                "}" +
                "</script>" + html;
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs after onCreate, so page 1 is requested twice on first start. The page-1
        // clear in onNext keeps the list from doubling. Coming back from AcademyCommentActivity
        // reloads the list from page 1.
        pageNumber = 1;
        getData();
    }

    /**
     * Requests comment page pageNumber for this article with type 1, the same type value that
     * thumbsUp and the comment screen receive; onNext merges the reply into mData.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("id", String.valueOf(id));
        map.put("type", String.valueOf(1));
        mApi.commentList(map);
    }

    /**
     * Holds the last parsed detail; it stays null until a getArticleDetail reply succeeds, and
     * onClick checks for that before reading the title.
     */
    private ArticleDateilsEntity entity;
    private void showDatils(String data) {
        entity = JSON.parseObject(data, ArticleDateilsEntity.class);
        tv_tilte.setText(entity.getObject().getTitle());
        laod_html(entity.getObject().getContent());
        tv_date.setText(entity.getObject().getPublishTime());
        tv_read.setText(entity.getObject().getVisitors() + "阅读");
        // Only spotsState 1 counts as liked; any other value shows the gray icon.
        isLike = entity.getObject().getSpotsState() == 1;
        if (isLike) {
            img_like.setBackgroundResource(R.mipmap.c2_icon_nice);
        } else {
            img_like.setBackgroundResource(R.mipmap.c2_icon_nice_gray);
        }
    }
    /**
     * Sends the cancel request when isLike is true and the like request otherwise. isLike changes
     * only when the matching success reply arrives, so taps made before that reply send the same
     * request again.
     */
    private void thumbsUp() {
        HashMap<String, String> map = new HashMap();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", String.valueOf(id));
        map.put("type", String.valueOf(1));
        if (isLike) {
            mApi.cancleThumbsUp(map);
        } else {
            mApi.thumbsUp(map);
        }

    }
    /**
     * Requests share data for this article with type 3; onNext parses the reply as ShareEntity and
     * passes it to UMUtils.
     */
    private void articleshare() {
        HashMap<String, String> map = new HashMap();
        map.put("id", String.valueOf(id));
        map.put("type", String.valueOf(3));
        mApi.articleShare(map);
    }
    private boolean isLike = false;
    @Override
    public void onNext(String s, String method) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            // Code 1 means success; any other code shows the server's message field as a toast.
            if (code == 1) {
                if (method.equals("getArticleDetail")) {
                    showDatils(s);
                }
                if (method.equals("commentList")) {
                    CommentListEntity entity = JSON.parseObject(s, CommentListEntity.class);
                    // Page 1 replaces the list and later pages append: with 20 items shown, a
                    // page-2 reply of 5 items leaves 25.
                    if (pageNumber == 1) {
                        mData.clear();
                    }
                    mData.addAll(entity.getObject());
                    mListAdapter.setData(mData);
                }
                if (method.equals("thumbsUp")) {
                    isLike = true;
                    Toast.makeText(ArticleDetailsActivity.this,"点赞成功",Toast.LENGTH_SHORT).show();
                    img_like.setBackgroundResource(R.mipmap.c2_icon_nice);
                }
                if (method.equals("cancleThumbsUp")) {
                    isLike = false;
                    Toast.makeText(ArticleDetailsActivity.this,"取消点赞成功",Toast.LENGTH_SHORT).show();
                    img_like.setBackgroundResource(R.mipmap.c2_icon_nice_gray);
                }
                if (method.equals("articleShare")) {
                    ShareEntity entity = JSON.parseObject(s, ShareEntity.class);
                    new UMUtils().share(ArticleDetailsActivity.this, entity);
                }
            } else {
                // Undoes the load-more increment so the same page is requested next time; page 1
                // is never decremented. For example, if page 3 fails, pageNumber goes back to 2.
                if (method.equals("commentList") && pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(ArticleDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs for every reply, including detail, like and share replies and unparseable text,
            // so both indicators stop each time.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }

    }

    @Override
    public void onError(ApiException e, String method) {
        // Applies the same rollback as onNext for a failed comment page; other failed requests
        // only stop the indicators.
        if (method.equals("commentList") && pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_share:
                articleshare();
                break;
            case R.id.bt_like:
                thumbsUp();
                break;
            case R.id.bt_send_comment:
                Intent intent_comment = new Intent();
                intent_comment.setClass(ArticleDetailsActivity.this, AcademyCommentActivity.class);
                intent_comment.putExtra("id", id);
                intent_comment.putExtra("type", 1);
                // Forwards the cover string from this screen's intent under the img_doctor key.
                intent_comment.putExtra("img_doctor", cover);
                // The title comes from the loaded detail, so it is sent once the getArticleDetail
                // reply has arrived.
                if (entity != null) {
                    intent_comment.putExtra("tv_title", entity.getObject().getTitle());
                }
                startActivity(intent_comment);
                break;
                default:break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what RichText holds under this activity as its tag once the activity is
        // destroyed.
        RichText.clear(this);
    }
}
