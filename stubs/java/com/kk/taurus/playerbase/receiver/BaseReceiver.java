/* Replacement for com.kk.taurus.playerbase (not served in the form the app calls), written from the calls of the app and
 * its util.player classes: a member of a ReceiverGroup: hears the player's events and sends its own through the group. */
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;

import com.kk.taurus.playerbase.event.OnPlayerEventListener;

public abstract class BaseReceiver implements OnPlayerEventListener {
    /** Requests the player handles itself; any other code goes on to the player's receiver event listener. */
    public static final int CODE_REQUEST_PAUSE = -66001;
    public static final int CODE_REQUEST_RESUME = -66003;
    /** Bundle: the position in ms under KEY_POSITION. */
    public static final int CODE_REQUEST_SEEK = -66005;
    public static final String KEY_POSITION = "position";

    private final Context context;
    ReceiverGroup group;

    public BaseReceiver(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    /** Called when the receiver leaves its group. */
    public void onReceiverUnBind() {
    }

    protected ReceiverGroup.GroupValue getGroupValue() {
        return group.getGroupValue();
    }

    protected void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (group != null && group.eventListener != null) group.eventListener.onReceiverEvent(eventCode, bundle);
    }

    protected void requestPause() {
        notifyReceiverEvent(CODE_REQUEST_PAUSE, null);
    }

    protected void requestResume() {
        notifyReceiverEvent(CODE_REQUEST_RESUME, null);
    }

    protected void requestSeek(int position) {
        Bundle b = new Bundle();
        b.putInt(KEY_POSITION, position);
        notifyReceiverEvent(CODE_REQUEST_SEEK, b);
    }
}
