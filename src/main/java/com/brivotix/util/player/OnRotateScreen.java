package com.brivotix.util.player;

/**
 * Hears the events the player's covers send: -100 back (ControllerCover), -104 switch between portrait and landscape
 * (ControllerCover), -101 close the floating player (CloseCover).
 */
public interface OnRotateScreen {
    void onRotateScreen(int eventCode);
}
