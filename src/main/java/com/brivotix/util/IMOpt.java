package com.brivotix.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import zuo.biao.library.util.Log;

/**
 * Keeps the IM login in step with the IM account stored at sign-in (IM_ACCOUNT / IM_TOKEN): logs it in when it is
 * not the logged-in one, and logs out when none is stored.
 */
public class IMOpt {
    private static final IMOpt instance = new IMOpt();
    /** The application context, for the failure toast; no activity is kept. */
    private Context context;

    public static IMOpt getInstance() {
        return instance;
    }

    public IMOpt setActivity(Activity activity) {
        context = activity.getApplicationContext();
        return this;
    }

    public void doLogin() {
        String account = (String) SPUtils.getParam("IM_ACCOUNT", ""), token = (String) SPUtils.getParam("IM_TOKEN", "");
        AuthService auth = NIMClient.getService(AuthService.class);
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            if (NimUIKit.getAccount() != null) auth.logout();
            return;
        }
        if (account.equals(NimUIKit.getAccount())) return;
        auth.login(new LoginInfo(account, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                Log.e("Rx", "IM登录成功：" + info.getAccount());
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(context, "聊天登录失败：" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(context, "聊天登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
