/*
 * Stand-in for com.netease.nim.uikit, the IM UI kit module of the app's build (never published), written from the app's
 * calls on top of the IM stand-in (com.netease.nimlib.sdk).
 */
package com.netease.nim.uikit.business.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class UserInfoHelper {
    /** The title of a session: the IM stand-in keeps no profiles or team names, so the account or team id. */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        return id;
    }
}
