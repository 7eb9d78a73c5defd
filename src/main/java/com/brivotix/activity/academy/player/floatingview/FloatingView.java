package com.brivotix.activity.academy.player.floatingview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.academy.CurriculumPlayerPageActivity;
import com.brivotix.activity.academy.PlayerPageActivity;
import com.brivotix.activity.academy.VideoDetailsActivity;
import com.brivotix.activity.academy.entity.AudioDetailsEntity;
import com.brivotix.activity.academy.server.MusicService;
import com.brivotix.util.player.OnRotateScreen;
import com.brivotix.util.player.ReceiverGroupManager;
import com.brivotix.util.player.ShareAnimationPlayer;
import com.brivotix.util.player.cover.CloseCover;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The mini player shown in the bottom corner of whichever screen is in front (each screen attaches it in onStart and
 * detaches it in onStop): type 1 is MusicService's audio (play/pause, position, close), type 2 is the shared video
 * player (ShareAnimationPlayer) with a close icon. Tapping it opens the screen of what it plays; closing it stops that.
 */
public class FloatingView {
    private static FloatingView instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MusicService music = new MusicService();
    private WeakReference<Activity> front = new WeakReference<>(null);
    private View view;
    private int type;

    /** Refreshes the audio view's play icon and position every 500 ms. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (type != 1) return;
            if (!music.isPrepare()) {
                handler.postDelayed(this, 500);
                return;
            }
            boolean playing = MusicService.getMediaPlayer().isPlaying();
            view.findViewById(R.id.bt_play).setBackgroundResource(playing ? R.mipmap.player_pause_white : R.mipmap.player_pay_white);
            ((TextView) view.findViewById(R.id.tv_time)).setText(formatTime(MusicService.getMediaPlayer().getCurrentPosition())
                    + "/" + formatTime(MusicService.getMediaPlayer().getDuration()));
            handler.postDelayed(this, 500);
        }
    };

    private static String formatTime(long ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    public static FloatingView get() {
        if (instance == null) instance = new FloatingView();
        return instance;
    }

    public void attach(Activity activity) {
        front = new WeakReference<>(activity);
        place();
    }

    public void detach(Activity activity) {
        if (view != null && view.getParent() == activity.findViewById(android.R.id.content))
            ((ViewGroup) view.getParent()).removeView(view);
        if (front.get() == activity) front.clear();
    }

    /**
     * Shows the mini player of type 1 (audio) or 2 (video) on the screen in front and stops the other type's playback.
     * With nothing of that type to play it only shows again what was there.
     */
    public void add(int type) {
        Activity activity = front.get();
        AudioDetailsEntity track = music.getCurrentMusiceEntity();
        if (activity == null || (type == 1 ? track == null : ShareAnimationPlayer.get().getDataSource() == null)) {
            if (view != null) view.setVisibility(View.VISIBLE);
            return;
        }
        if (type == 1) ShareAnimationPlayer.get().destroy();
        else stopMusic();
        if (this.type != type) remove();
        this.type = type;
        if (type == 1) addAudio(activity.getApplicationContext(), track);
        else addVideo(activity.getApplicationContext());
        view.setVisibility(View.VISIBLE);
        place();
    }

    private void addAudio(Context context, final AudioDetailsEntity track) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.player_oerall_view, null, false);
            view.findViewById(R.id.bt_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (music.isPrepare()) music.playOrPause();
                }
            });
            view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        view.findViewById(R.id.layout).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_title)).setText(track.getObject().getTitle());
        Glide.with(context).load(track.getObject().getImg()).into((ImageView) view.findViewById(R.id.img_cover));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(PlayerPageActivity.class, track.getObject().getId());
            }
        });
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void addVideo(Context context) {
        final DataSource source = ShareAnimationPlayer.get().getDataSource();
        if (view == null) view = new FrameLayout(context);
        ReceiverGroup group = ReceiverGroupManager.get().getReceiverGroup(context);
        group.addReceiver("close_cover", new CloseCover(context));
        ShareAnimationPlayer.get().setReceiverGroup(group);
        ShareAnimationPlayer.get().setOnRotateScreen(new OnRotateScreen() {
            @Override
            public void onRotateScreen(int eventCode) {
                if (eventCode == CloseCover.EVENT_CLOSE) close();
            }
        });
        ShareAnimationPlayer.get().play((ViewGroup) view, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag "1" is a video (VideoDetailsActivity), "2" a course chapter (CurriculumPlayerPageActivity).
                open("1".equals(source.getTag()) ? VideoDetailsActivity.class : CurriculumPlayerPageActivity.class, source.getId());
            }
        });
    }

    private void open(Class<? extends Activity> screen, int id) {
        Activity activity = front.get();
        if (activity != null) activity.startActivity(new Intent(activity, screen).putExtra("id", id));
    }

    /** Takes the mini player off the screens; what it plays goes on. */
    public void remove() {
        handler.removeCallbacks(tick);
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
        type = 0;
    }

    /** Hides the mini player until the next add. */
    public void gone() {
        if (view != null) view.setVisibility(View.GONE);
    }

    /** Stops what the mini player plays and removes it. */
    private void close() {
        if (type == 1) stopMusic();
        else ShareAnimationPlayer.get().destroy();
        remove();
    }

    private void stopMusic() {
        if (music.getCurrentMusiceEntity() == null) return;
        try {
            music.onDestroy();
        } catch (RuntimeException e) {
            // the track never got ready, so its player cannot stop; it is left to the next track
        }
    }

    private void place() {
        Activity activity = front.get();
        if (view == null || activity == null) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (view.getParent() == content) return;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        float dp = activity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams lp = type == 2 ? new FrameLayout.LayoutParams((int) (192 * dp), (int) (108 * dp))
                : new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        lp.setMargins(0, 0, (int) (12 * dp), (int) (80 * dp));
        content.addView(view, lp);
    }
}
