/*
 * Plays one audio item whose id comes in the starting Intent. It binds to MusicService and
 * requests the item's details. When the details contain a path, it prepares the player, starts
 * playback and starts a 500 ms loop that keeps the play icon, times and seek bar in step with the
 * player. The same screen sends like, unlike and share requests and opens the comment screen for
 * this id. Shared state is musicService, which the binding replaces when it connects, together
 * with the parsed entity and isLike. The floating view is hidden on create and added back when the
 * screen is destroyed.
 */
package com.brivotix.activity.academy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.academy.entity.AudioDetailsEntity;
import com.brivotix.activity.academy.player.floatingview.FloatingView;
import com.brivotix.activity.academy.server.MusicService;
import com.brivotix.model.ShareEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.UMUtils;
import com.brivotix.util.Utils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerPageActivity extends BBaseActivity implements View.OnClickListener {
    private MusicService musicService;
    private SeekBar seekbar;
    private ImageView bt_play;
    private TextView playing_time;
    private TextView total_time;
    private TextView tv_tilte;
    private TextView anchor;
    private TextView tv_date;
    private ImageView cover;
    private LinearLayout bt_share;
    private LinearLayout bt_like;
    private LinearLayout bt_send_comment;
    private ImageView img_like;
    private TextView tv_comment;
    private int id = 0;
    /**
     * Formats player positions given in milliseconds. Example: 125000 ms formats as "02:05".
     */
    private SimpleDateFormat time = new SimpleDateFormat("mm:ss");
    private AudioDetailsEntity entity;
    private boolean isLike = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_page);
        // UTC keeps the local time-zone offset from shifting the formatted minutes and seconds.
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        bt_play = (ImageView) findViewById(R.id.bt_play);
        playing_time = (TextView) findViewById(R.id.playing_time);
        total_time = (TextView) findViewById(R.id.total_time);
        tv_tilte = (TextView) findViewById(R.id.tv_tilte);
        anchor = (TextView) findViewById(R.id.anchor);
        tv_date = (TextView) findViewById(R.id.tv_date);
        cover = (ImageView) findViewById(R.id.cover);
        bt_share = (LinearLayout) findViewById(R.id.bt_share);
        bt_like = (LinearLayout) findViewById(R.id.bt_like);
        bt_send_comment = (LinearLayout) findViewById(R.id.bt_send_comment);
        img_like = (ImageView) findViewById(R.id.img_like);
        tv_comment = (TextView) findViewById(R.id.tv_comment);

        FloatingView.get().gone();

        bt_play.setOnClickListener(this);
        bt_send_comment.setOnClickListener(this);
        bt_share.setOnClickListener(this);
        bt_like.setOnClickListener(this);
        bindServiceConnection();
        // Until the binding connects, musicService holds this directly created instance.
        // onServiceConnected then replaces it with the bound service.
        musicService = new MusicService();
        // Defaults to 0 when the Intent has no "id" extra, and that 0 is still sent as the detail
        // request's id.
        id = getIntent().getIntExtra("id", 0);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("authentication", SPUtils.getAuthentication());
        mApi.audioVedioDetail(map);
    }

    private void voiceShare() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("type", String.valueOf(2));
        mApi.voiceShare(map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_like:
                thumbsUp();
                break;
            case R.id.bt_play:
                // The play toggle is allowed only once the service reports a prepared player. The
                // refresh loop also resets the button icon every 500 ms.
                if (musicService.isPrepare()) {
                    changePlay();
                    musicService.playOrPause();
                } else {
                    Toast.makeText(this, "当前音频无效", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_send_comment:
                Intent intent = new Intent();
                intent.setClass(this, AcademyCommentActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", 3);
                // entity stays null until the detail response has been parsed, so an early tap
                // opens the comment screen without the image, anchor and title extras.
                if (entity != null) {
                    intent.putExtra("img_doctor", entity.getObject().getImg());
                    intent.putExtra("tv_anchor", entity.getObject().getAnchor());
                    intent.putExtra("tv_title", entity.getObject().getTitle());
                }
                startActivity(intent);
                break;
            case R.id.bt_share:
                voiceShare();
                break;
        }
    }

    private void changePlay() {
        if (musicService.getMediaPlayer().isPlaying()) {
            bt_play.setBackgroundResource(R.mipmap.ic_pause);
        } else {
            bt_play.setBackgroundResource(R.mipmap.c4_music_play);
        }
    }

    @Override
    protected void onResume() {
        // musicService is null after the service disconnects. The UI is resumed only when a
        // prepared player exists, so the player is never queried before it is set up.
        if (musicService != null) {
            if (musicService.isPrepare()) {
                init();
            }
        }
        super.onResume();
    }

    private void init() {
        changePlay();
        seekbar.setProgress(musicService.getMediaPlayer().getCurrentPosition());
        // Progress and max are in player milliseconds, the same unit seekTo takes, so a seek-bar
        // position maps directly to a playback position.
        seekbar.setMax(musicService.getMediaPlayer().getDuration());
        handler.post(runnable);
        Log.d("hint", "handler post runnable");
    }

    private void thumbsUp() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", String.valueOf(id));
        map.put("type", String.valueOf(3));
        // isLike chooses between a like and an unlike request. It changes only when onNext
        // confirms success, so a failed request leaves the current state in place.
        if (isLike) {
            mApi.cancleThumbsUp(map);
        } else {
            mApi.thumbsUp(map);
        }
    }

    public Handler handler = new Handler();
    // Refreshes the play button, times and seek bar every 500 ms
    public Runnable runnable = new Runnable() {
        public void run() {
            if (musicService.getMediaPlayer().isPlaying()) {
                bt_play.setBackgroundResource(R.mipmap.ic_pause);
            } else {
                bt_play.setBackgroundResource(R.mipmap.c4_music_play);
            }
            playing_time.setText(time.format(musicService.getMediaPlayer().getCurrentPosition()));
            total_time.setText(time.format(musicService.getMediaPlayer().getDuration()));
            seekbar.setProgress(musicService.getMediaPlayer().getCurrentPosition());
            // fromUser is true only for the user's own drags, so the programmatic setProgress
            // above never triggers a seek.
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar mSeekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        musicService.getMediaPlayer().seekTo(mSeekBar.getProgress());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar mSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar mSeekBar) {

                }
            });
            // The runnable schedules itself again, so the loop runs until quit removes its pending
            // callbacks.
            handler.postDelayed(runnable, 500);
        }
    };

    @Override
    public void onNext(String entity, String method) {
        try {
            JSONObject obj = new JSONObject(entity);
            if (obj.getInt("code") == 1) {
                if (method.equals("audioVedioDetail")) {
                    this.entity = JSON.parseObject(entity, AudioDetailsEntity.class);
                    tv_tilte.setText(this.entity.getObject().getTitle());
                    anchor.setText("主播: " + this.entity.getObject().getAnchor());
                    tv_date.setText(this.entity.getObject().getPublishTime());
                    // Counts of 999 or more show as "999+". Example: 1200 shows "评论(999+)", and 42
                    // shows "评论(42)".
                    if (this.entity.getObject().getCommentCount() >= 999L) {
                        tv_comment.setText("评论(999+)");
                    } else {
                        tv_comment.setText("评论(" + this.entity.getObject().getCommentCount() + ")");
                    }
                    // A spotsState of 1 means this user has already liked the item. That value
                    // sets isLike and the icon shown.
                    isLike = this.entity.getObject().getSpotsState() == 1;
                    if (isLike) {
                        img_like.setBackgroundResource(R.mipmap.c2_icon_nice);
                    } else {
                        img_like.setBackgroundResource(R.mipmap.c2_icon_nice_gray);
                    }
                    Glide.with(this).load(this.entity.getObject().getImg()).apply(Utils.getGlideOptions()).into(cover);
                    String path = this.entity.getObject().getAudioVedioPath();
                    // A null or empty path shows a toast and prepares nothing, so isPrepare stays
                    // false and the play button keeps refusing to play.
                    if (path == null || path.equals("") || path.isEmpty()) {
                        Toast.makeText(this, "当前音频无效", Toast.LENGTH_SHORT).show();
                    } else {
                        // The player is prepared with the details, the UI loop is started, and
                        // playback is toggled on, in that order.
                        musicService.initMediaPlayer(this.entity);
                        init();
                        musicService.playOrPause();
                    }
                }
                if (method.equals("thumbsUp")) {
                    isLike = true;
                    Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
                    img_like.setBackgroundResource(R.mipmap.c2_icon_nice);
                }
                if (method.equals("cancleThumbsUp")) {
                    isLike = false;
                    Toast.makeText(this, "取消点赞成功", Toast.LENGTH_SHORT).show();
                    img_like.setBackgroundResource(R.mipmap.c2_icon_nice_gray);
                }
                if (method.equals("voiceShare")) {
                    // The share response body is parsed into a ShareEntity and handed to UMUtils,
                    // which opens the share flow.
                    ShareEntity audioDetailsEntity = JSON.parseObject(entity, ShareEntity.class);
                    new UMUtils().share(this, audioDetailsEntity);
                }
            } else {
                Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindServiceConnection() {
        Intent intent = new Intent(PlayerPageActivity.this, MusicService.class);
        bindService(intent, sc, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection sc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to MusicService.MyBinder, and the service it returns replaces the
            // placeholder instance.
            musicService = ((MusicService.MyBinder) service).getService();
            init();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;

        }
    };

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        quit();
        super.onDestroy();
    }

    /**
     * Shows the floating view again, stops the refresh loop and unbinds. Removing the callbacks
     * first keeps the loop from touching the player after this screen is gone.
     */
    private void quit() {
        FloatingView.get().add(1);
        handler.removeCallbacks(runnable);
        unbindService(sc);
    }
}
