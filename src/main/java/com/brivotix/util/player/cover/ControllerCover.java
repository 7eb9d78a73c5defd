/*
 * Player controls that turn player events into the play icon, title and times, and turn taps and
 * seek drags back into player requests (requestPause, requestResume, requestSeek) or receiver
 * events for the screen. A single main-thread Handler and the hide Runnable do the auto-hide.
 * showBars is the one place that sets bar visibility and restarts that timer, so every state
 * change, tap and finished drag goes through it.
 */
package com.brivotix.util.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivotix.R;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.BaseCover;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Controls of the video and course screens' player: back (-100), play/pause, position and seeking, switch between
 * portrait and landscape (-104). A tap shows or hides the bars; while playing they hide after 5 s, leaving a thin
 * progress bar. The title shows in landscape only (the group value "isLandscape").
 */
public class ControllerCover extends BaseCover implements SeekBar.OnSeekBarChangeListener {
    public static final int EVENT_BACK = -100;
    public static final int EVENT_SWITCH_SCREEN = -104;

    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.cover_player_controller_top_container)
    View mTopContainer;
    @BindView(R.id.cover_player_controller_bottom_container)
    View mBottomContainer;
    @BindView(R.id.cover_player_controller_image_view_back_icon)
    ImageView mBackIcon;
    @BindView(R.id.cover_player_controller_text_view_video_title)
    TextView mTopTitle;
    @BindView(R.id.cover_player_controller_image_view_play_state)
    ImageView mStateIcon;
    @BindView(R.id.cover_player_controller_text_view_curr_time)
    TextView mCurrTime;
    @BindView(R.id.cover_player_controller_text_view_total_time)
    TextView mTotalTime;
    @BindView(R.id.cover_player_controller_image_view_switch_screen)
    ImageView mSwitchScreen;
    @BindView(R.id.cover_player_controller_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.cover_bottom_seek_bar)
    SeekBar mBottomSeekBar;

    /**
     * Runs on the main looper because the hide Runnable changes views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            showBars(false);
        }
    };
    /**
     * playing decides what the play-state icon does and whether bars auto-hide; dragging stops
     * timer updates from moving the thumb while the user holds it.
     */
    private boolean playing, dragging;

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        View view = View.inflate(context, R.layout.layout_controller_cover, null);
        ButterKnife.bind(this, view);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top container's visibility serves as the shown/hidden state, so each tap
                // flips it.
                showBars(mTopContainer.getVisibility() != View.VISIBLE);
            }
        });
        mSeekBar.setOnSeekBarChangeListener(this);
        return view;
    }

    @OnClick({R.id.cover_player_controller_image_view_back_icon, R.id.cover_player_controller_image_view_play_state,
            R.id.cover_player_controller_image_view_switch_screen})
    void onViewClick(View v) {
        // The play-state icon is the only other bound target, and the playing flag picks pause or
        // resume.
        if (v == mBackIcon) notifyReceiverEvent(EVENT_BACK, null);
        else if (v == mSwitchScreen) notifyReceiverEvent(EVENT_SWITCH_SCREEN, null);
        else if (playing) requestPause();
        else requestResume();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case PLAYER_EVENT_ON_DATA_SOURCE_SET:
                // The bundle is expected to carry the new DataSource under KEY_DATA; times reset
                // to 0 until the first timer update arrives.
                mTopTitle.setText(((DataSource) bundle.getSerializable(KEY_DATA)).getTitle());
                setTime(0, 0);
                break;
            case PLAYER_EVENT_ON_START:
                setPlaying(true);
                break;
            case PLAYER_EVENT_ON_PAUSE:
            case PLAYER_EVENT_ON_PLAY_COMPLETE:
            case PLAYER_EVENT_ON_ERROR:
                setPlaying(false);
                break;
            case PLAYER_EVENT_ON_TIMER_UPDATE:
                // Skipped while dragging, or the next update would snap the thumb back to the
                // playing position.
                if (!dragging) setTime(bundle.getInt(KEY_CURRENT), bundle.getInt(KEY_DURATION));
                break;
        }
    }

    @Override
    public void onReceiverUnBind() {
        // Drops a pending hide so it cannot touch the views after the cover leaves the group.
        handler.removeCallbacks(hide);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        mStateIcon.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Each state change shows the bars; showBars starts the 5 s hide only when playing is
        // true, so after a pause, end or error they stay up.
        showBars(true);
    }

    private void showBars(boolean show) {
        // Clearing first keeps at most one hide pending, so each call restarts the full 5 s.
        handler.removeCallbacks(hide);
        int visibility = show ? View.VISIBLE : View.GONE;
        mTopContainer.setVisibility(visibility);
        mBottomContainer.setVisibility(visibility);
        // The thin progress bar is the inverse of the bars: visible only while they are hidden.
        mBottomSeekBar.setVisibility(show ? View.GONE : View.VISIBLE);
        // Read on every show or hide from the receiver group's shared values; INVISIBLE rather
        // than GONE keeps the title's space in portrait.
        mTopTitle.setVisibility(getGroupValue().getBoolean("isLandscape") ? View.VISIBLE : View.INVISIBLE);
        if (show && playing) handler.postDelayed(hide, 5000);
    }

    private void setTime(int current, int duration) {
        // Both bars take the duration in milliseconds as max, so a progress value is a position in
        // milliseconds and can go straight to requestSeek.
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(current);
        mBottomSeekBar.setMax(duration);
        mBottomSeekBar.setProgress(current);
        mCurrTime.setText(format(current));
        mTotalTime.setText(format(duration));
    }

    private static String format(int ms) {
        // Whole seconds, then hours only when needed: 3725000 ms gives 3725 s and "1:02:05", while
        // 65000 ms gives "01:05".
        int s = ms / 1000;
        return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format("%02d:%02d", s / 60, s % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags update the label here, since setTime already writes it for programmatic
        // progress.
        if (fromUser) mCurrTime.setText(format(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragging = true;
        // Cancelling the hide keeps the bars up for the whole drag; onStopTrackingTouch shows them
        // again and restarts the timer.
        handler.removeCallbacks(hide);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dragging = false;
        // The seek uses the thumb's final position, in milliseconds per setTime.
        requestSeek(seekBar.getProgress());
        showBars(true);
    }
}
