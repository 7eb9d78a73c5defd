/* Replacement for com.yhao.floatwindow (not served in the form the app calls), written from the app's calls: told whether the window may be shown. */
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
