/*
 * Stand-in for the UMeng share and social sign-in SDK, written from the app's calls: nothing leaves the machine.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);
}
