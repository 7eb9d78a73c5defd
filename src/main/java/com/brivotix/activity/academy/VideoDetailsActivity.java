/*
 * Shows one academy video by the "id" intent extra (0 if absent): it loads the video's details and
 * a paged comment list, and lets the user like or unlike, share, post comments and play the video.
 * Each request goes through mApi, and its reply comes back to onNext or onError tagged with the
 * request's method name, which picks the branch that updates the screen. Playback uses the
 * app-wide ShareAnimationPlayer singleton rather than a player owned by this screen, so the
 * floating view is removed on entry and added back on destroy if the player still holds a source.
 * Orientation changes resize the player container and record the orientation for the player's
 * covers.
 */
package com.brivotix.activity.academy;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.brivotix.R;
import com.brivotix.activity.academy.entity.AudioDetailsEntity;
import com.brivotix.activity.academy.entity.CommentListEntity;
import com.brivotix.activity.academy.player.floatingview.FloatingView;
import com.brivotix.adapter.CommentListAdapter;
import com.brivotix.model.ShareEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.KeyboardStateObserver;
import com.brivotix.util.SPUtils;
import com.brivotix.util.UMUtils;
import com.brivotix.util.Utils;
import com.brivotix.util.player.OnRotateScreen;
import com.brivotix.util.player.ReceiverGroupManager;
import com.brivotix.util.player.ShareAnimationPlayer;
import com.brivotix.util.player.cover.ControllerCover;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:视频详情
 */
public class VideoDetailsActivity extends BBaseActivity implements View.OnClickListener {

    private LinearLayout bt_share, bt_like;
    /**
     * Comment rows accumulated across pages; it is cleared before any page-1 reload and handed
     * whole to the adapter after each successful page.
     */
    private List<CommentListEntity.ObjectBean> mData = new ArrayList<>();
    private RecyclerView comment_list;
    private RelativeLayout comment_layout;
    private CommentListAdapter mListAdapter;
    private LinearLayout bt_send_comment;
    private TextView tv_context;
    private int id = 0;
    /**
     * One-based page index for the comment list; it is incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Mirrors the server's like state, set from spotsState == 1 in the detail reply and flipped by
     * the thumbs-up and cancel replies; thumbsUp() reads it to choose which request to send.
     */
    private boolean isLike = false;


    private ImageView img_like;
    private TextView bt_send;
    private LinearLayout button_layout;
    private EditText ed_comment;


    private TextView tv_describe, tv_time;
    private ImageButton bt_back;


    private ImageView bt_play;
    /**
     * Updated only in onConfigurationChanged; the back button, the player's back event and
     * onBackPressed all use it to return to portrait instead of leaving.
     */
    private boolean isLandscape;
    /**
     * Stays null until a detail reply with a non-empty URL reaches prepare(); the play button
     * passes it to the shared player.
     */
    private DataSource mVideoData;
    private RelativeLayout layoutContainer;

    private ReceiverGroup mReceiverGroup;
    private RefreshLayout refreshLayout;

    /**
     * Natural size of the player container, measured in prepare(); height is reused to restore the
     * portrait height after leaving landscape.
     */
    private int width = 0;
    private int height = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);

        bt_share = findViewById(R.id.bt_share);
        bt_like = findViewById(R.id.bt_like);
        bt_send_comment = findViewById(R.id.bt_send_comment);
        layoutContainer = findViewById(R.id.layoutContainer);
        bt_play = findViewById(R.id.bt_play);
        img_like = findViewById(R.id.img_like);
        comment_list = findViewById(R.id.comment_list);
        button_layout = findViewById(R.id.button_layout);
        comment_layout = findViewById(R.id.comment_layout);
        bt_send = findViewById(R.id.bt_send);
        ed_comment = findViewById(R.id.ed_comment);
        tv_context = findViewById(R.id.tv_context);
        // Removes the floating player while this screen shows the video inline; onDestroy puts it
        // back.
        FloatingView.get().remove();

        refreshLayout = findViewById(R.id.refreshLayout);
        tv_describe = findViewById(R.id.tv_describe);
        tv_time = findViewById(R.id.tv_time);
        bt_back = findViewById(R.id.bt_back);
        id = getIntent().getIntExtra("id", 0);


        bt_send_comment.setOnClickListener(this);
        bt_share.setOnClickListener(this);
        bt_like.setOnClickListener(this);
        bt_send.setOnClickListener(this);
        bt_play.setOnClickListener(this);
        bt_back.setOnClickListener(this);

        mListAdapter = new CommentListAdapter(this);
        comment_list.setAdapter(mListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        comment_list.setLayoutManager(linearLayoutManager);


        // Load-more and pull-to-refresh both go through getData(); onNext and onError always end
        // both animations, so a finished request never leaves the spinner running.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so getData() sends the next page; a failed reply rolls
                // it back, e.g. a failed load of page 3 returns it to 2, and the next load-more
                // asks for 3 again.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied first because the page-1 reply is appended to mData, not put
                // in its place.
                pageNumber = 1;
                mData.clear();
                getData();
            }
        });

        // When the soft keyboard closes, the comment input row is hidden and the action buttons
        // come back, undoing what the comment button did in onClick.
        KeyboardStateObserver.getKeyboardStateObserver(this).setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {

            @Override
            public void onKeyboardShow() {

            }

            @Override
            public void onKeyboardHide() {
                comment_layout.setVisibility(View.GONE);
                button_layout.setVisibility(View.VISIBLE);
            }

        });


        //初始化播放器
        mReceiverGroup = ReceiverGroupManager.get().getReceiverGroup(this);
        // The receiver group is attached to the shared player before the controller cover is
        // added, so the cover's events reach this screen through the OnRotateScreen callback
        // below.
        ShareAnimationPlayer.get().setReceiverGroup(mReceiverGroup);
        mReceiverGroup.addReceiver("controller_cover", new ControllerCover(this));

        ShareAnimationPlayer.get().setOnRotateScreen(new OnRotateScreen() {
            @Override
            public void onRotateScreen(int eventCode) {

                switch (eventCode) {
                    case ControllerCover.EVENT_BACK: //点击返回键
                        // Back from the player's controls follows the same rule as the back
                        // button: landscape only rotates to portrait, and portrait closes the
                        // screen.
                        if (isLandscape) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        } else {
                            finish();
                        }
                        break;

                    case ControllerCover.EVENT_SWITCH_SCREEN: //旋转屏幕
                        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                }
            }
        });


        // Only the detail request is sent here; the first comment page is requested by onResume,
        // which always runs after onCreate.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("authentication", SPUtils.getAuthentication());
        mApi.audioVedioDetail(map);
    }

    /**
     * Builds the comment-list request for the current pageNumber and pageSize; the reply is
     * appended to mData in onNext.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("id", String.valueOf(id));
        map.put("type", String.valueOf(2));

        mApi.commentList(map);//评论列表
    }

    /**
     * Asks the server for share content; the reply is parsed into a ShareEntity and passed to
     * UMUtils in onNext.
     */
    private void videoShare() {
        HashMap<String, String> map = new HashMap<>();

        map.put("id", String.valueOf(id));
        map.put("type", String.valueOf(1));
        mApi.videoShare(map);//分享视频
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Comments are reloaded from page 1 on every resume, including the first one right after onCreate.
        pageNumber = 1;
        mData.clear();
        getData();
    }

    @Override
    public void onNext(String response, String method) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // Only a code of 1 counts as success; any other code shows the server's message, and a
            // JSON parse error is only printed, but the finally block still ends the refresh and
            // load-more animations.
            if (jsonObject.getInt("code") == 1) {
                if (method.equals("audioVedioDetail")) {
                    AudioDetailsEntity audioList = JSON.parseObject(response, AudioDetailsEntity.class);
                    tv_describe.setText(audioList.getObject().getTitle());
                    tv_time.setText(audioList.getObject().getPublishTime());
                    tv_context.setText(audioList.getObject().getBrief());

                    // The like icon is set from the server state here so that the first tap of the
                    // like button sends the right request.
                    isLike = audioList.getObject().getSpotsState() == 1;

                    if (isLike) {
                        img_like.setBackgroundResource(R.mipmap.c2_icon_nice);

                    } else {
                        img_like.setBackgroundResource(R.mipmap.c2_icon_nice_gray);
                    }
                    // Playback is prepared only after the detail arrives, because the video URL,
                    // title and cover image come from this reply.
                    prepare(audioList.getObject().getTitle(), audioList.getObject().getAudioVedioPath(), audioList.getObject().getImg());
                }


                if (method.equals("commentList")) {
                    CommentListEntity videoList = JSON.parseObject(response, CommentListEntity.class);
                    // Appends the page to the running list and hands the whole list to the adapter
                    // again, so earlier pages stay visible after a load-more.
                    mData.addAll(videoList.getObject());
                    mListAdapter.setData(mData);
                }

                if (method.equals("thumbsUp")) { //点赞
                    isLike = true;
                    Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
                    img_like.setBackgroundResource(R.mipmap.c2_icon_nice);
                }

                if (method.equals("cancleThumbsUp")) {
                    isLike = false;
                    Toast.makeText(this, "取消点赞成功", Toast.LENGTH_SHORT).show();
                    img_like.setBackgroundResource(R.mipmap.c2_icon_nice_gray);
                }

                if (method.equals("videoShare")) {

                    ShareEntity entity = JSON.parseObject(response, ShareEntity.class);
                    UMUtils umUtils = new UMUtils();
                    umUtils.share(this, entity);
                }

                // After a comment is posted, the input is cleared and the list reloads from page
                // 1, so it shows the server's current comments.
                if (method.equals("addComment")) {
                    //收起底部导航栏
                    Utils.hideBottomUIMenu(this);
                    ed_comment.setText("");
                    mData.clear();
                    pageNumber = 1;
                    getData();
                }


            } else {
                // A failed load-more page is rolled back so the same page is requested again; page
                // 1 is never decremented below 1.
                if (method.equals("commentList") && pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
        // Same rollback as in onNext for a server error, applied here to transport or API
        // exceptions.
        if (method.equals("commentList") && pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back://返回
                // In landscape, back returns to portrait and the screen stays open; finish() runs
                // only from portrait.
                if (isLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                }
                finish();
                break;
            case R.id.bt_share://分享
                videoShare();
                break;
            case R.id.bt_like://点赞
                thumbsUp();
                break;
            case R.id.bt_send_comment://评论
                // Shows the comment input row in place of the action buttons; the keyboard-hide
                // listener in onCreate reverses this.
                comment_layout.setVisibility(View.VISIBLE);
                button_layout.setVisibility(View.GONE);
                ed_comment.setFocusable(true);

                break;
            case R.id.bt_play:
                bt_play.setVisibility(View.GONE);
                // mVideoData is null if the detail reply has not arrived or its URL was empty; it
                // is passed to the player as it stands.
                ShareAnimationPlayer.get().play(layoutContainer, mVideoData);
                break;

            case R.id.bt_send://发送评论
                senComment();

                break;
        }
    }


    /**
     * Posts the typed text as it is, with the video id under the key "articleId" rather than "id".
     */
    private void senComment() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("content", ed_comment.getText().toString());
        map.put("articleId", String.valueOf(id));
        map.put("type", String.valueOf(2));
        mApi.addComment(map);
    }


    private void thumbsUp() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", String.valueOf(id));
        map.put("type", String.valueOf(2));

        // Sends cancel when the video is currently liked, otherwise like; isLike changes only when
        // the matching success reply arrives, so a failed request leaves the icon as it was.
        if (isLike) {
            mApi.cancleThumbsUp(map);
        } else {
            mApi.thumbsUp(map);
        }
    }

    /**
     * Builds the player source from the detail reply and decides whether the play button is
     * needed, then measures the container's natural size for later orientation changes.
     */
    private void prepare(String title, String url, String img) {
        // An empty URL stops here with a toast and no play button, so mVideoData stays null.
        if (url.equals("")) {
            Toast.makeText(this, "无效的视频", Toast.LENGTH_SHORT).show();
            bt_play.setVisibility(View.GONE);
            return;
        }
        mVideoData = new DataSource();
        mVideoData.setTitle(title);
        mVideoData.setData(url);
        mVideoData.setId(id);
        mVideoData.setTag("1");

        //判断播放器是否正在播放当前视频,不是则显示播放按钮
        DataSource currentDataSource = ShareAnimationPlayer.get().getDataSource();
        // isChange is true only when the shared player already holds a source with a different
        // URL, e.g. another video left playing in the floating view.
        boolean isChange = false;
        if (currentDataSource != null && !currentDataSource.getData().equals(mVideoData.getData())) {
            isChange = true;
        }
        // The new source is kept (and the play button shown) when the player is not in a playback
        // state or holds another URL; otherwise _dataSource is null.
        DataSource _dataSource = (!ShareAnimationPlayer.get().isInPlaybackState() || isChange) ? mVideoData : null;

        // The null branch means the player is in a playback state and holds this same URL or no
        // source at all; the button is hidden and play() is called on this container with a null
        // source.
        if (_dataSource == null) {
            bt_play.setVisibility(View.GONE);
            ShareAnimationPlayer.get().play(layoutContainer, _dataSource);
        } else {
            bt_play.setVisibility(View.VISIBLE);
        }
        // runOnUiThread runs the measurement at once if already on the UI thread, and otherwise
        // posts it there, since views may only be measured on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Two UNSPECIFIED specs let the container report its natural size regardless of
                // the parent's bounds.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                layoutContainer.measure(w, h);
                height = layoutContainer.getMeasuredHeight();
                width = layoutContainer.getMeasuredWidth();
                Log.e("Rx", "原始容器的长宽-------->" + width + "," + height);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The floating view is added back only if the shared player still holds a source when this
        // screen closes.
        if (ShareAnimationPlayer.get().getDataSource() != null) {
            FloatingView.get().add(2);
        }
    }

    @Override
    public void onBackPressed() {
        // Matches bt_back and EVENT_BACK: the system back key only rotates to portrait while in
        // landscape.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            updateVideo(true);
        } else {
            isLandscape = false;
            updateVideo(false);
        }
        // Writes the new orientation into the shared receiver group so covers such as
        // ControllerCover can read it.
        ShareAnimationPlayer.get().getReceiverGroup().getGroupValue().putBoolean("isLandscape", isLandscape);
    }


    /**
     * Resizes the player container for the orientation: -1 is MATCH_PARENT, so landscape fills the
     * screen with no margins, and portrait keeps full width with the saved height.
     */
    private void updateVideo(boolean isLandscape) {
        ViewGroup.LayoutParams params = layoutContainer.getLayoutParams();
        // The container's parent must be a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) params;

        if (isLandscape) {
            params1.width = -1;
            params1.height = -1;
            params1.setMargins(0, 0, 0, 0);
        } else {
            params1.width = -1;

            // If prepare() never measured the container, for example because the URL was empty,
            // portrait falls back to 200dp converted to pixels.
            if (height == 0) {
                height = Utils.dip2px(200);
            }
            params1.height = height;
        }
        layoutContainer.setLayoutParams(params1);
    }
}
