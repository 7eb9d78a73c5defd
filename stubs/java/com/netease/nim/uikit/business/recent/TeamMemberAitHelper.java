/*
 * Stand-in for com.netease.nim.uikit, the IM UI kit module of the app's build (never published), written from the app's
 * calls on top of the IM stand-in (com.netease.nimlib.sdk).
 * An @ message is a team message naming the logged-in account as "@account".
 */
package com.netease.nim.uikit.business.recent;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TeamMemberAitHelper {
    public static final String KEY_AIT = "ait";

    public static boolean isAitMessage(IMMessage message) {
        String me = NimUIKit.getAccount();
        return message != null && me != null && message.getSessionType() == SessionTypeEnum.Team
                && message.getContent() != null && message.getContent().contains("@" + me);
    }

    /** Marks the session as having @ messages for the logged-in user (extension key "ait"). */
    public static void setRecentContactAited(RecentContact recent, Set<IMMessage> aitMessages) {
        if (aitMessages == null || aitMessages.isEmpty()) return;
        Map<String, Object> ext = recent.getExtension() == null ? new HashMap<String, Object>() : recent.getExtension();
        ext.put(KEY_AIT, true);
        recent.setExtension(ext);
    }
}
