/*
 * Stand-in for the NetEase IM SDK, written from the app's calls. The served basesdk 3.2.0 is not used: its core needs
 * Android-only native libraries (bionic jni .so) and NetEase's servers, so it cannot run under Robolectric.
 * Observers of incoming messages and of changed recent sessions; registering twice keeps one entry.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {
    private final List<Observer<List<IMMessage>>> receive = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> recent = new ArrayList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        toggle(receive, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        toggle(recent, observer, register);
    }

    void notifyReceiveMessage(List<IMMessage> messages) {
        for (Observer<List<IMMessage>> o : new ArrayList<>(receive)) o.onEvent(messages);
    }

    void notifyRecentContact(List<RecentContact> changed) {
        for (Observer<List<RecentContact>> o : new ArrayList<>(recent)) o.onEvent(changed);
    }

    private static <T> void toggle(List<T> list, T observer, boolean register) {
        list.remove(observer);
        if (register) list.add(observer);
    }
}
