/*
 * Stand-in for the NetEase IM SDK, written from the app's calls. The served basesdk 3.2.0 is not used: its core needs
 * Android-only native libraries (bionic jni .so) and NetEase's servers, so it cannot run under Robolectric.
 * Folds the three answers into onResult(code, result, exception); code 200 is success.
 */
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(200, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }
}
