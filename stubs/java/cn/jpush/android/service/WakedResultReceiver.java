/*
 * Stand-in for the JPush push SDK, written from the app's calls. There is no push server here: pushes reach the app
 * only as the broadcasts below (sent by tests), which the receiver base classes hand to their callbacks.
 * Hands the wake result (JPushInterface.ACTION_WAKED, int extra EXTRA_WAKE_ERROR) to onWake.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(intent.getIntExtra(JPushInterface.EXTRA_WAKE_ERROR, 0));
    }

    public void onWake(int error) {
    }
}
