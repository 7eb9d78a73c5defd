/*
 * Stand-in for com.netease.nim.uikit, the IM UI kit module of the app's build (never published), written from the app's
 * calls on top of the IM stand-in (com.netease.nimlib.sdk).
 */
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.business.session.P2PChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class NimUIKit {
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();

    /** The logged-in IM account, or null. */
    public static String getAccount() {
        return NIMClient.getService(AuthService.class).getAccount();
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    /** Opens the chat screen with the given account. */
    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, 0);
    }

    /** As above, handing the app's mode value (100: a paid consultation with minutes left) to the screen. */
    public static void startP2PSession(Context context, String account, int mode) {
        Intent intent = new Intent(context, P2PChatActivity.class)
                .putExtra(P2PChatActivity.EXTRA_ACCOUNT, account).putExtra(P2PChatActivity.EXTRA_MODE, mode);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
