/*
 * Stand-in for the UMeng share and social sign-in SDK, written from the app's calls: nothing leaves the machine.
 * Sign-in answers, on the main thread, a user of the chosen platform made from the platform's name (the same user
 * every time): uid, name/screen_name, iconurl/profile_image_url (empty) and gender.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_AUTHORIZE, listener, userOf(platform));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_GET_PROFILE, listener, userOf(platform));
    }

    /** Nothing is authorised anywhere, so there is nothing to revoke: the listener hears it is done. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_DELETE, listener, new HashMap<String, String>());
    }

    /** No platform screen is opened, so no result comes back through the activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Map<String, String> userOf(SHARE_MEDIA platform) {
        String p = platform.name().toLowerCase(Locale.ROOT);
        Map<String, String> user = new HashMap<>();
        user.put("uid", p + "_user");
        user.put("name", p + "用户");
        user.put("screen_name", p + "用户");
        user.put("iconurl", "");
        user.put("profile_image_url", "");
        user.put("gender", "男");
        return user;
    }

    private static void answer(SHARE_MEDIA platform, int action, UMAuthListener listener, Map<String, String> data) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, action, data);
        });
    }
}
