/* Replacement for com.kk.taurus.playerbase (not served in the form the app calls), written from the calls of the app and
 * its util.player classes: plays a DataSource through android.media.MediaPlayer on a SurfaceView inside a frame that can
 * be moved from container to container without stopping, with the covers of its ReceiverGroup stacked over the picture.
 * Under Robolectric the framework's MediaPlayer and surface are shadows, so there nothing is decoded or drawn. */
package com.kk.taurus.playerbase.assist;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.BaseReceiver;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

public class RelationAssist implements ReceiverGroup.OnGroupChangeListener, ReceiverGroup.OnReceiverEventListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    public static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_STARTED = 3, STATE_PAUSED = 4,
            STATE_COMPLETED = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_STARTED) return;
            dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, timerBundle());
            handler.postDelayed(this, 1000);
        }
    };
    private FrameLayout superContainer;
    private SurfaceView render;
    private int videoWidth, videoHeight;
    private MediaPlayer player;
    private DataSource dataSource;
    private ReceiverGroup group;
    private ReceiverGroup.OnReceiverEventListener eventListener;
    private int state = STATE_IDLE;

    /** Receiver events other than the pause, resume and seek requests go on to this listener. */
    public void setOnReceiverEventListener(ReceiverGroup.OnReceiverEventListener l) {
        eventListener = l;
    }

    public void setReceiverGroup(ReceiverGroup g) {
        if (g == group) return;
        if (group != null) {
            for (BaseReceiver r : group.getReceivers()) onReceiverRemove(r);
            group.setOnGroupChangeListener(null);
            group.setOnReceiverEventListener(null);
        }
        group = g;
        if (g == null) return;
        g.setOnGroupChangeListener(this);
        g.setOnReceiverEventListener(this);
        for (BaseReceiver r : g.getReceivers()) onReceiverAdd(r);
    }

    public ReceiverGroup getReceiverGroup() {
        return group;
    }

    /** Moves the picture and its covers into container, filling it; playback goes on. */
    public void attachContainer(ViewGroup container) {
        if (superContainer == null) createViews(container.getContext().getApplicationContext());
        ViewGroup parent = (ViewGroup) superContainer.getParent();
        if (parent == container) return;
        if (parent != null) parent.removeView(superContainer);
        container.addView(superContainer, new ViewGroup.LayoutParams(-1, -1));
    }

    private void createViews(Context context) {
        superContainer = new FrameLayout(context);
        superContainer.setBackgroundColor(Color.BLACK);
        // The picture is drawn on a SurfaceView, unlike PlayerBase, whose default render is a
        // TextureView; moving the frame to another container destroys and recreates the surface,
        // which is why surfaceDestroyed and surfaceCreated take the display off the player and
        // hand it back.
        render = new SurfaceView(context) {
            // Keeps the video's aspect ratio inside the frame.
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
                if (videoWidth > 0 && videoHeight > 0) {
                    if (w * videoHeight > h * videoWidth) w = h * videoWidth / videoHeight;
                    else h = w * videoHeight / videoWidth;
                }
                setMeasuredDimension(w, h);
            }
        };
        render.getHolder().addCallback(this);
        superContainer.addView(render, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        if (group != null) for (BaseReceiver r : group.getReceivers()) addCoverView(r);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /** Stops what was playing; play() then plays this source. */
    public void setDataSource(DataSource source) {
        release();
        dataSource = source;
        state = STATE_IDLE;
        dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, dataBundle());
    }

    /** Prepares the source (asynchronously) and starts it when ready. */
    public void play() {
        release();
        if (dataSource == null) return;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        Surface surface = render == null ? null : render.getHolder().getSurface();
        if (surface != null && surface.isValid()) player.setDisplay(render.getHolder());
        state = STATE_PREPARING;
        try {
            player.setDataSource(dataSource.getData());
            player.prepareAsync();
        } catch (Exception e) {
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pause() {
        if (state != STATE_STARTED) return;
        player.pause();
        state = STATE_PAUSED;
        dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
    }

    /** Goes on after a pause or the end; after an error it plays the source again. */
    public void resume() {
        if (state == STATE_PAUSED || state == STATE_COMPLETED) {
            player.start();
            started();
        } else if (state == STATE_ERROR || state == STATE_IDLE) {
            play();
        }
    }

    public void seekTo(int position) {
        if (state >= STATE_STARTED) player.seekTo(position);
    }

    public int getState() {
        return state;
    }

    /** Preparing, playing, paused or at the end of a source. */
    public boolean isInPlaybackState() {
        return state > STATE_IDLE;
    }

    /** Stops, forgets the source and takes the picture out of its container. */
    public void destroy() {
        release();
        dataSource = null;
        state = STATE_IDLE;
        if (superContainer != null && superContainer.getParent() != null)
            ((ViewGroup) superContainer.getParent()).removeView(superContainer);
    }

    private void release() {
        handler.removeCallbacks(timer);
        if (player != null) player.release();
        player = null;
        videoWidth = videoHeight = 0;
    }

    private void started() {
        state = STATE_STARTED;
        dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_START, null);
        handler.removeCallbacks(timer);
        handler.post(timer);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        started();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = STATE_COMPLETED;
        dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(timer);
        state = STATE_ERROR;
        // Errors reach receivers here as an ordinary player event through onPlayerEvent, unlike
        // PlayerBase, which passes them to each receiver's onErrorEvent.
        dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_ERROR, null);
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        if (render != null) render.requestLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) player.setDisplay(null);
    }

    @Override
    public void onReceiverAdd(BaseReceiver r) {
        addCoverView(r);
        // A receiver joining late hears the current source, state and position.
        if (dataSource != null) r.onPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, dataBundle());
        if (state == STATE_STARTED) r.onPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_START, null);
        if (state == STATE_PAUSED) r.onPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
        if (state == STATE_COMPLETED) r.onPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
        if (state == STATE_ERROR) r.onPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_ERROR, null);
        if (state >= STATE_STARTED) r.onPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, timerBundle());
    }

    private void addCoverView(BaseReceiver r) {
        if (!(r instanceof BaseCover) || superContainer == null) return;
        View v = ((BaseCover) r).getView();
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        superContainer.addView(v, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void onReceiverRemove(BaseReceiver r) {
        if (r instanceof BaseCover && superContainer != null) superContainer.removeView(((BaseCover) r).getView());
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        if (eventCode == BaseReceiver.CODE_REQUEST_PAUSE) pause();
        else if (eventCode == BaseReceiver.CODE_REQUEST_RESUME) resume();
        else if (eventCode == BaseReceiver.CODE_REQUEST_SEEK) seekTo(bundle.getInt(BaseReceiver.KEY_POSITION));
        else if (eventListener != null) eventListener.onReceiverEvent(eventCode, bundle);
    }

    private void dispatch(int eventCode, Bundle bundle) {
        if (group != null) for (BaseReceiver r : group.getReceivers()) r.onPlayerEvent(eventCode, bundle);
    }

    private Bundle dataBundle() {
        Bundle b = new Bundle();
        b.putSerializable(OnPlayerEventListener.KEY_DATA, dataSource);
        return b;
    }

    private Bundle timerBundle() {
        Bundle b = new Bundle();
        b.putInt(OnPlayerEventListener.KEY_CURRENT, player.getCurrentPosition());
        b.putInt(OnPlayerEventListener.KEY_DURATION, player.getDuration());
        return b;
    }
}
