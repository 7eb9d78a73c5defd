package com.brivotix.util;

import android.app.Activity;
import android.widget.Toast;

import com.brivotix.model.ShareEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * UMeng helper: the share board for a share answer, and forgetting the social sign-ins before a new one.
 */
public class UMUtils {
    /** Shares the answer's page (url, title) to the platform the user picks on the board. */
    public void share(Activity activity, ShareEntity entity) {
        if (entity == null || entity.getObject() == null) {
            Toast.makeText(activity, "暂无分享内容", Toast.LENGTH_SHORT).show();
            return;
        }
        UMWeb web = new UMWeb(entity.getObject().getUrl());
        web.setTitle(entity.getObject().getTitle());
        new ShareAction(activity).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }).open();
    }

    /** Revokes the QQ, Sina and WeChat sign-ins, so the next getPlatformInfo signs in afresh. */
    public void resetUM(Activity activity) {
        UMShareAPI api = UMShareAPI.get(activity);
        for (SHARE_MEDIA platform : new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN}) {
            api.deleteOauth(activity, platform, null);
        }
    }
}
