/*
 * Stand-in for the NetEase IM SDK, written from the app's calls. The served basesdk 3.2.0 is not used: its core needs
 * Android-only native libraries (bionic jni .so) and NetEase's servers, so it cannot run under Robolectric.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
