/*
 * Stand-in for the NetEase IM SDK, written from the app's calls. The served basesdk 3.2.0 is not used: its core needs
 * Android-only native libraries (bionic jni .so) and NetEase's servers, so it cannot run under Robolectric.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
