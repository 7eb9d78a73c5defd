/*
 * Stand-in for com.netease.nim.uikit, the IM UI kit module of the app's build (never published), written from the app's
 * calls on top of the IM stand-in (com.netease.nimlib.sdk).
 * The IM stand-in keeps no profiles: an account's display name is the account itself, so a fetch only tells the
 * user-info observers about the account and answers its name.
 */
package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;

import java.util.Collections;

public class NimUserInfoCache {
    private static final NimUserInfoCache instance = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    public void getUserInfoFromRemote(String account, RequestCallback<String> callback) {
        if (account == null) return;
        NimUIKit.getUserInfoObservable().notifyUserInfoChanged(Collections.singletonList(account));
        if (callback != null) callback.onSuccess(account);
    }
}
