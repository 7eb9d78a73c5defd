/* Replacement for com.kk.taurus.playerbase (not served in the form the app calls), written from the calls of the app and
 * its util.player classes: the player's events as receivers get them. */
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    /** Bundle: the DataSource under KEY_DATA. */
    int PLAYER_EVENT_ON_DATA_SOURCE_SET = -99001;
    int PLAYER_EVENT_ON_START = -99004;
    int PLAYER_EVENT_ON_PAUSE = -99005;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;
    int PLAYER_EVENT_ON_ERROR = -88000;
    /** Every second while playing. Bundle: positions in ms under KEY_CURRENT and KEY_DURATION. */
    int PLAYER_EVENT_ON_TIMER_UPDATE = -99019;

    String KEY_DATA = "data";
    String KEY_CURRENT = "current";
    String KEY_DURATION = "duration";

    void onPlayerEvent(int eventCode, Bundle bundle);
}
