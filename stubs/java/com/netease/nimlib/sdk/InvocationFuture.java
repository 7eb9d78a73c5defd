/*
 * Stand-in for the NetEase IM SDK, written from the app's calls. The served basesdk 3.2.0 is not used: its core needs
 * Android-only native libraries (bionic jni .so) and NetEase's servers, so it cannot run under Robolectric.
 * The answer of a service call: the in-memory services answer at once, so the callback gets it when it is set.
 */
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final int code;
    private final T result;

    public InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) return;
        if (code == 200) callback.onSuccess(result);
        else callback.onFailed(code);
    }
}
