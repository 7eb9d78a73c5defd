/*
 * Stand-in for com.netease.nim.uikit, the IM UI kit module of the app's build (never published), written from the app's
 * calls on top of the IM stand-in (com.netease.nimlib.sdk).
 * The observers told when user infos change (NimUserInfoCache tells them after a fetch).
 */
package com.netease.nim.uikit.api.model.user;

import java.util.ArrayList;
import java.util.List;

public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        observers.remove(observer);
        if (register) observers.add(observer);
    }

    public void notifyUserInfoChanged(List<String> accounts) {
        List<UserInfoObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (UserInfoObserver o : copy) o.onUserInfoChanged(accounts);
    }
}
