/*
 * Stand-in for the UMeng share and social sign-in SDK, written from the app's calls: nothing leaves the machine.
 * open() shows the share board (a dialog listing the platforms); the chosen platform "receives" the web page at once
 * and the result goes to the share listener: an error when there is no page url to share.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
        String[] names = new String[platforms.length];
        for (int i = 0; i < names.length; i++) names[i] = platforms[i].name();
        new AlertDialog.Builder(activity).setTitle(web == null ? null : web.getTitle())
                .setItems(names, (dialog, which) -> share(platforms[which])).show();
    }

    private void share(SHARE_MEDIA platform) {
        if (listener == null) return;
        if (web == null || TextUtils.isEmpty(web.getUrl())) listener.onError(platform, new IllegalArgumentException("nothing to share"));
        else listener.onResult(platform);
    }
}
