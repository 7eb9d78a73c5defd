/* Replacement for com.yhao.floatwindow (not served in the form the app calls), written from the app's calls: told what happens to the floating window. */
package com.yhao.floatwindow;

public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
