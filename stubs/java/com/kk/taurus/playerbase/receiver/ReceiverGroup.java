/* Replacement for com.kk.taurus.playerbase (not served in the form the app calls), written from the calls of the app and
 * its util.player classes: the receivers (covers) of a player by key, the values they share, and the link to the player. */
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup {
    public interface OnReceiverEventListener {
        void onReceiverEvent(int eventCode, Bundle bundle);
    }

    public interface OnGroupChangeListener {
        void onReceiverAdd(BaseReceiver receiver);

        void onReceiverRemove(BaseReceiver receiver);
    }

    private final Map<String, BaseReceiver> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue = new GroupValue();
    private OnGroupChangeListener changeListener;
    OnReceiverEventListener eventListener;

    /** Replaces the receiver kept under key, if any. */
    public void addReceiver(String key, BaseReceiver receiver) {
        removeReceiver(key);
        receivers.put(key, receiver);
        receiver.group = this;
        if (changeListener != null) changeListener.onReceiverAdd(receiver);
    }

    public void removeReceiver(String key) {
        BaseReceiver r = receivers.remove(key);
        if (r == null) return;
        if (changeListener != null) changeListener.onReceiverRemove(r);
        r.onReceiverUnBind();
        r.group = null;
    }

    public List<BaseReceiver> getReceivers() {
        return new ArrayList<>(receivers.values());
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }

    /** Set by the player the group is given to. */
    public void setOnGroupChangeListener(OnGroupChangeListener l) {
        changeListener = l;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener l) {
        eventListener = l;
    }

    /** Values the receivers share, such as the screen orientation. */
    public static class GroupValue {
        private final Map<String, Object> values = new HashMap<>();

        public void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        public boolean getBoolean(String key) {
            return Boolean.TRUE.equals(values.get(key));
        }
    }
}
