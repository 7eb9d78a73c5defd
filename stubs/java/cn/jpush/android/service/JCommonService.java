/*
 * Stand-in for the JPush push SDK, written from the app's calls. There is no push server here: pushes reach the app
 * only as the broadcasts below (sent by tests), which the receiver base classes hand to their callbacks.
 * The SDK's connection service, which the app's services extend: with no server it keeps no connection and binds nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
