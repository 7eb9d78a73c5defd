/*
 * Stand-in for the JPush push SDK, written from the app's calls. There is no push server here: pushes reach the app
 * only as the broadcasts below (sent by tests), which the receiver base classes hand to their callbacks.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** Receiver actions (the manifest's intent filters): a notification arrived, was tapped; a custom message arrived. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED",
            ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED",
            ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED",
            ACTION_WAKED = "cn.jpush.android.intent.WAKED";
    /** Their extras: notification title, text (alert) and extras JSON; custom message text; wake error code (int). */
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE",
            EXTRA_ALERT = "cn.jpush.android.ALERT", EXTRA_EXTRA = "cn.jpush.android.EXTRA",
            EXTRA_MESSAGE = "cn.jpush.android.MESSAGE", EXTRA_WAKE_ERROR = "cn.jpush.android.WAKE_ERROR";

    /** Would connect to the push server; there is none, so nothing starts. */
    public static void init(Context context) {
    }
}
