/*
 * Stand-in for the NetEase IM SDK, written from the app's calls. The served basesdk 3.2.0 is not used: its core needs
 * Android-only native libraries (bionic jni .so) and NetEase's servers, so it cannot run under Robolectric.
 * Messages and recent sessions are kept in memory for the life of the process.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    private final Map<String, List<IMMessage>> messages = new HashMap<>();
    private final Map<String, RecentContact> recents = new HashMap<>();

    /** The recent sessions, newest first. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>(recents.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return new InvocationFuture<>(200, list);
    }

    /** The messages of one session, oldest first. */
    public List<IMMessage> queryMessages(String sessionId) {
        List<IMMessage> list = messages.get(sessionId);
        return list == null ? new ArrayList<IMMessage>() : new ArrayList<>(list);
    }

    /** Keeps a message the logged-in user sends; recent-contact observers hear of its session. */
    public void sendMessage(IMMessage message) {
        keep(message, false);
    }

    /**
     * What the IM server delivers: a message from another account to the logged-in user, counted unread. There is no
     * server here, so only tests hand such messages in.
     */
    public void receiveMessage(IMMessage message) {
        keep(message, true);
    }

    public void clearUnreadCount(String sessionId) {
        RecentContact r = recents.get(sessionId);
        if (r == null || r.getUnreadCount() == 0) return;
        r.clearUnread();
        NIMClient.getService(MsgServiceObserve.class).notifyRecentContact(Collections.singletonList(r));
    }

    private void keep(IMMessage m, boolean incoming) {
        List<IMMessage> list = messages.get(m.getSessionId());
        if (list == null) messages.put(m.getSessionId(), list = new ArrayList<>());
        list.add(m);
        RecentContact r = recents.get(m.getSessionId());
        if (r == null) recents.put(m.getSessionId(), r = new RecentContact(m.getSessionId(), m.getSessionType()));
        r.onMessage(m, incoming);
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        if (incoming) observe.notifyReceiveMessage(Collections.singletonList(m));
        observe.notifyRecentContact(Collections.singletonList(r));
    }
}
