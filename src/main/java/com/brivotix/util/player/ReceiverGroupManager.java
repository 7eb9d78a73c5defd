package com.brivotix.util.player;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * Hands out the receiver groups of the shared player; each screen adds its own covers to the group it gets.
 */
public class ReceiverGroupManager {
    private static final ReceiverGroupManager INSTANCE = new ReceiverGroupManager();

    public static ReceiverGroupManager get() {
        return INSTANCE;
    }

    /** A new, empty group for the screen of context. */
    public ReceiverGroup getReceiverGroup(Context context) {
        return new ReceiverGroup();
    }
}
