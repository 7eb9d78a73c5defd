/*
 * Stand-in for the NetEase IM SDK, written from the app's calls. The served basesdk 3.2.0 is not used: its core needs
 * Android-only native libraries (bionic jni .so) and NetEase's servers, so it cannot run under Robolectric.
 * One session of the recent list: its last message and how many arrived unread.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public class RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private String content;
    private long time;
    private int unreadCount;
    private Map<String, Object> extension;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Called by MsgService: the session's latest message, counted unread when it came from the other side. */
    public void onMessage(IMMessage message, boolean unread) {
        content = message.getContent();
        time = message.getTime();
        if (unread) unreadCount++;
    }

    public void clearUnread() { unreadCount = 0; }

    public String getContactId() { return contactId; }
    public SessionTypeEnum getSessionType() { return sessionType; }
    public String getContent() { return content; }
    public long getTime() { return time; }
    public int getUnreadCount() { return unreadCount; }
    public Map<String, Object> getExtension() { return extension; }
    public void setExtension(Map<String, Object> extension) { this.extension = extension; }
}
