/*
 * Stand-in for the UMeng share and social sign-in SDK, written from the app's calls: nothing leaves the machine.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
