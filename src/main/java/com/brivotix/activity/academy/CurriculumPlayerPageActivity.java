/*
 * Plays one course chapter's audio or video and shows its details, the sub-chapter strip, the buy
 * button and the rich-text content. getData requests chapterDetail for the current id from
 * onCreate, onResume and sub-chapter taps. onNext passes the reply to showDetails, which fills the
 * views, builds mData and decides whether the play button is needed. Playback goes through the
 * shared ShareAnimationPlayer into layoutContainer. Orientation requests from the controller
 * cover, bt_back and onBackPressed take effect in onConfigurationChanged, which resizes the
 * container. The floating view is removed on entry and added back on destroy while the player
 * still holds a data source.
 */
package com.brivotix.activity.academy;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.brivotix.R;
import com.brivotix.activity.academy.adapter.CourseListAapter;
import com.brivotix.activity.academy.entity.ChapterDetailsEntity;
import com.brivotix.activity.academy.player.floatingview.FloatingView;
import com.brivotix.interfaces.OnResultInt;
import com.brivotix.model.ShareEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.UMUtils;
import com.brivotix.util.Utils;
import com.brivotix.util.player.OnRotateScreen;
import com.brivotix.util.player.ReceiverGroupManager;
import com.brivotix.util.player.ShareAnimationPlayer;
import com.brivotix.util.player.cover.ControllerCover;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CurriculumPlayerPageActivity extends BBaseActivity implements View.OnClickListener {

    /**
     * Sub-chapters of the latest detail reply. showDetails replaces this list rather than
     * appending to it, and the strip's tap handler indexes into it.
     */
    private List<ChapterDetailsEntity.ObjectBean.SubChaptersBean> chapterList = new ArrayList<>();
    private ImageView bt_play;
    private ImageButton bt_share;
    private ImageButton bt_back;
    private RecyclerView course_list;
    private TextView bt_buy;
    private RelativeLayout layoutContainer;
    private TextView tv_title;
    private TextView tv_course_count;

    private TextView tv_context;
    /**
     * courseId comes from the detail reply and feeds both the share request and the order screen.
     * id is the chapter now on screen.
     */
    private int courseId = 0;
    private int id = 0;
    private int joinInState = 0;
    private CourseListAapter mCourseListAapter;
    /**
     * Built by showDetails only from a non-empty path. A tap on bt_play hands it to the player.
     */
    private DataSource mData;
    private ReceiverGroup mReceiverGroup;
    /**
     * Set only in onConfigurationChanged, so it reflects the orientation already applied, not the
     * one just requested.
     */
    private boolean isLandscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_player_page, 2);
        tv_title = findViewById(R.id.tv_title);
        course_list = findViewById(R.id.course_list);
        tv_context = findViewById(R.id.tv_context);
        tv_course_count = findViewById(R.id.tv_course_count);
        bt_share = findViewById(R.id.bt_share);
        bt_buy = findViewById(R.id.bt_buy);
        bt_play = findViewById(R.id.bt_play);
        bt_back = findViewById(R.id.bt_back);
        layoutContainer = findViewById(R.id.layoutContainer);
        // Clears the floating player on entry. onDestroy adds it back when the shared player still
        // holds a source.
        FloatingView.get().remove();
        mCourseListAapter = new CourseListAapter(CurriculumPlayerPageActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CurriculumPlayerPageActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        course_list.setLayoutManager(linearLayoutManager);
        course_list.setAdapter(mCourseListAapter);
        bt_share.setOnClickListener(this);
        bt_buy.setOnClickListener(this);
        bt_play.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        findViewById(R.id.bt_send_comment).setOnClickListener(this);

        // The receiver group for this activity is installed on the shared player before the
        // controller cover is added to it.
        mReceiverGroup = ReceiverGroupManager.get().getReceiverGroup(CurriculumPlayerPageActivity.this);
        ShareAnimationPlayer.get().setReceiverGroup(mReceiverGroup);
        mReceiverGroup.addReceiver("controller_cover", new ControllerCover(CurriculumPlayerPageActivity.this));
        // Both events only request an orientation. isLandscape and the container size change
        // later, in onConfigurationChanged.
        ShareAnimationPlayer.get().setOnRotateScreen(new OnRotateScreen() {
            @Override
            public void onRotateScreen(int eventCode) {
                switch (eventCode) {
                    case ControllerCover.EVENT_SWITCH_SCREEN:
                        //手动横竖屏
                        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    // Back from the cover first leaves landscape and finishes the activity only
                    // from portrait, the same as bt_back and onBackPressed.
                    case ControllerCover.EVENT_BACK:
                        if (isLandscape) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            finish();
                        }
                        break;
                }
            }
        });

        mCourseListAapter.setOnResultInt(new OnResultInt() {
            @Override
            public void onResult(int... type) {

                // type[0] indexes the sub-chapters of the last loaded detail. The field id follows
                // the selection, so onResume reloads the selected chapter.
                id = chapterList.get(type[0]).getId();
                getData(id);

            }
        });
        // A missing extra gives id 0, which getData still sends. onResume always follows onCreate,
        // so a fresh start sends chapterDetail twice.
        id = getIntent().getIntExtra("id", 0);
        getData(id);

    }

    /**
     * Sends the given chapter id with the stored authentication. onNext passes the reply for
     * method chapterDetail to showDetails.
     */
    private void getData(int id) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("id", String.valueOf(id));
        parameters.put("authentication", SPUtils.getAuthentication());
        mApi.chapterDetail(parameters);
    }

    /**
     * Requests share content for the course (courseId), not the chapter. onNext parses the reply
     * into a ShareEntity and passes it to UMUtils.share.
     */
    private void voiceShare() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("id", String.valueOf(courseId));
        parameters.put("type", String.valueOf(4));
        mApi.voiceShare(parameters);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send_comment:
                Intent intent2 = new Intent();
                intent2.setClass(CurriculumPlayerPageActivity.this, AcademyCommentActivity.class);
                // The comment screen receives the chapter id, not courseId.
                intent2.putExtra("id", id);
                intent2.putExtra("type", 3);
                startActivity(intent2);
                break;
            case R.id.bt_share:
                voiceShare();
                break;
            case R.id.bt_buy:
                startActivity(new Intent(CurriculumPlayerPageActivity.this, AcknowledgmentOrderActivity.class).putExtra("id", courseId));
                break;
            case R.id.bt_play:
                bt_play.setVisibility(View.GONE);
                // mData comes from the latest showDetails call that had a non-empty path. An empty
                // path hides this button.
                ShareAnimationPlayer.get().play(layoutContainer, mData);
                break;
            case R.id.bt_back:
                if (isLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current chapter on each resume, so joinInState and the buy button match the
        // server's state at that moment.
        getData(id);
    }

    private void showDetails(String json) {
        ChapterDetailsEntity chapterDetailsEntity = JSON.parseObject(json, ChapterDetailsEntity.class);
        tv_title.setText(chapterDetailsEntity.getObject().getName());
        // 包含了所有子章节
        chapterDetailsEntity.getObject().getSubChapters().size();

        tv_course_count.setText("共" + chapterDetailsEntity.getObject().getCourseCount() + "课程");
        // Replaces the list the tap handler indexes. The adapter receives this same list below.
        chapterList = chapterDetailsEntity.getObject().getSubChapters();

        courseId = chapterDetailsEntity.getObject().getCourseId();
        // 购买状态 0：未购买 1：已购买 2：未支付
        joinInState = chapterDetailsEntity.getObject().getJoinInState();

        // A joinInState other than 0, 1 or 2 leaves bt_buy as the previous load set it.
        if (joinInState == 0) {
            bt_buy.setVisibility(View.VISIBLE);
            bt_buy.setText("立即参加" + Utils.double_00(chapterDetailsEntity.getObject().getPrice()) + "元");
        }
        if (joinInState == 2) {
            bt_buy.setVisibility(View.VISIBLE);
            bt_buy.setText("立即支付" + Utils.double_00(chapterDetailsEntity.getObject().getPrice()) + "元");
        }
        if (joinInState == 1) {
            bt_buy.setVisibility(View.GONE);
        }
        // The strip adapter gets the purchase state before its data, both taken from this reply.
        mCourseListAapter.setBuyState(joinInState);
        mCourseListAapter.setData(chapterList);

        RichText.initCacheDir(this);
        RichText.from(chapterDetailsEntity.getObject().getContent()).bind(this).showBorder(false).size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(tv_context);
        String path = chapterDetailsEntity.getObject().getAudioVedioPath();
        // path must not be null. An empty path shows a toast and hides the play button.
        if (path.equals("")) {
            Toast.makeText(this, "无效的音视频", Toast.LENGTH_SHORT).show();
            bt_play.setVisibility(View.GONE);
            return;
        }
        // Title, id and tag are set on the source, but the change check below compares only the
        // data path.
        mData = new DataSource();
        mData.setTitle(chapterDetailsEntity.getObject().getName());
        mData.setData(path);
        mData.setId(id);
        mData.setTag("2");
        DataSource temp = null;
        DataSource current = ShareAnimationPlayer.get().getDataSource();
        boolean isChange = false;
        // isChange is true only when the player already holds a source with a different path. With
        // no source it stays false.
        if (current != null) {
            isChange = !current.getData().equals(mData.getData());
        }
        // temp stays null only when the player is in playback state with the same path, for
        // example on returning to this chapter while its media is still playing.
        if (!ShareAnimationPlayer.get().isInPlaybackState() || isChange) {
            temp = mData;
        }

        // 正在播放同一音视频时直接接回到容器中
        if (temp == null) {
            // In that case play is called at once with the container and a null source. In every
            // other case bt_play is shown and waits for a tap.
            bt_play.setVisibility(View.GONE);
            ShareAnimationPlayer.get().play(layoutContainer, temp);
        } else {
            bt_play.setVisibility(View.VISIBLE);
        }

        // Measuring with UNSPECIFIED specs yields the container's content size, which updateVideo
        // later uses as the portrait height. The empty-path return above skips this step, so
        // height keeps its earlier value.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                //通知重新测量
                layoutContainer.measure(w, h);
                height = layoutContainer.getMeasuredHeight();//容器原始的高
                width = layoutContainer.getMeasuredWidth();//容器原始的宽
                Log.e("Rx", "原始容器的长宽-------->" + width + "," + height);
            }
        });
    }

    @Override
    public void onNext(String json, String method) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Code 1 means success for either request. Any other code shows the reply's message
            // field as a toast.
            if (jsonObject.getInt("code") == 1) {

                if (method.equals("chapterDetail")) {
                    showDetails(json);
                }
                if (method.equals("voiceShare")) {
                    ShareEntity shareEntity = JSON.parseObject( json, ShareEntity.class);
                    new UMUtils().share(CurriculumPlayerPageActivity.this, shareEntity);
                }
            } else {
                Toast.makeText(CurriculumPlayerPageActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // 添加浮窗
        super.onDestroy();
        // Releases what RichText bound to this activity in showDetails.
        RichText.clear(this);
        // The floating view is added only if the shared player still holds a data source when this
        // activity is destroyed.
        if (ShareAnimationPlayer.get().getDataSource() != null) {
            FloatingView.get().add(2);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only rotates to portrait. A second back then leaves the activity.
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

    /**
     * Portrait height of layoutContainer in pixels, measured in showDetails. 0 means not yet
     * measured.
     */
    private int height = 0;
    private int width = 0;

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
        // Publishes the new flag under the key isLandscape in the shared receiver group's values,
        // after the container has been resized.
        ShareAnimationPlayer.get().getReceiverGroup().getGroupValue().putBoolean("isLandscape", isLandscape);
    }

    /**
     * Landscape stretches the container over the whole parent with zero margins. Portrait restores
     * the measured height, or Utils.dip2px(200f) when no height has been measured yet.
     */
    private void updateVideo(boolean landscape) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
        if (landscape) {
            //全屏
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.setMargins(0, 0, 0, 0);
        } else {
            if (height == 0) {
                height = Utils.dip2px(200f);
            }
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = height;
        }
        layoutContainer.setLayoutParams(lp);
    }
}
