package com.brivotix.util.player;

import android.os.Bundle;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * The one video player of the app, shared by the video and course screens and the floating window: play() moves the
 * running picture into another container without restarting it. Cover events reach the OnRotateScreen last set.
 */
public class ShareAnimationPlayer {
    private static ShareAnimationPlayer instance;
    private final RelationAssist assist = new RelationAssist();
    private OnRotateScreen onRotateScreen;

    private ShareAnimationPlayer() {
        assist.setOnReceiverEventListener(new ReceiverGroup.OnReceiverEventListener() {
            @Override
            public void onReceiverEvent(int eventCode, Bundle bundle) {
                if (onRotateScreen != null) onRotateScreen.onRotateScreen(eventCode);
            }
        });
    }

    public static ShareAnimationPlayer get() {
        if (instance == null) instance = new ShareAnimationPlayer();
        return instance;
    }

    public void setReceiverGroup(ReceiverGroup group) {
        assist.setReceiverGroup(group);
    }

    public ReceiverGroup getReceiverGroup() {
        return assist.getReceiverGroup();
    }

    public void setOnRotateScreen(OnRotateScreen l) {
        onRotateScreen = l;
    }

    /** Shows the player in container; with a source it plays that from the start, with null it goes on as it was. */
    public void play(ViewGroup container, DataSource source) {
        assist.attachContainer(container);
        if (source != null) {
            assist.setDataSource(source);
            assist.play();
        }
    }

    public DataSource getDataSource() {
        return assist.getDataSource();
    }

    public boolean isInPlaybackState() {
        return assist.isInPlaybackState();
    }

    /** Stops playing and forgets the source. */
    public void destroy() {
        assist.destroy();
        if (instance == this) instance = null;
    }
}
