/* Replacement for com.yhao.floatwindow (not served in the form the app calls), written from the app's calls: a small
 * window (TYPE_APPLICATION_PANEL) added through the WindowManager of the activity in front and moved along as activities
 * resume and pause, so it needs no overlay permission and never shows on the desktop. Move type 2 and up lets the user
 * drag it; the move animation style is accepted only. It appears from the next activity that resumes after build(). */
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class FloatWindow implements Application.ActivityLifecycleCallbacks {
    private static FloatWindow sDefault;

    private final Builder b;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private Activity current;
    private boolean shown;

    private FloatWindow(Builder b) {
        this.b = b;
        DisplayMetrics dm = b.context.getResources().getDisplayMetrics();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = (int) (b.xRatio * (b.xScreen == 0 ? dm.widthPixels : dm.heightPixels));
        params.y = (int) (b.yRatio * (b.yScreen == 0 ? dm.widthPixels : dm.heightPixels));
        if (b.moveType >= 2) b.view.setOnTouchListener(new Dragger());
        ((Application) b.context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** The window made by the last build(), null after destroy(). */
    public static FloatWindow get() {
        return sDefault;
    }

    public static void destroy() {
        FloatWindow w = sDefault;
        if (w == null) return;
        sDefault = null;
        w.detach();
        ((Application) w.b.context.getApplicationContext()).unregisterActivityLifecycleCallbacks(w);
        if (w.b.stateListener != null) w.b.stateListener.onDismiss();
    }

    public void show() {
        shown = true;
        attach();
        if (b.stateListener != null) b.stateListener.onShow();
    }

    private void attach() {
        final Activity a = current;
        if (!shown || a == null || b.view.getParent() != null) return;
        // The panel needs the activity window's token, which exists once its decor view is attached.
        a.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (a == current && b.view.getParent() == null && !a.isFinishing()) {
                    params.token = a.getWindow().getDecorView().getWindowToken();
                    a.getWindowManager().addView(b.view, params);
                }
            }
        });
    }

    private void detach() {
        if (current != null && b.view.getParent() != null) current.getWindowManager().removeViewImmediate(b.view);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
        attach();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == current) {
            detach();
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /** Moves the window with the finger once it has gone past the touch slop; such a touch is not a click. */
    private class Dragger implements View.OnTouchListener {
        private float downX, downY;
        private int startX, startY;
        private boolean moving;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = e.getRawX();
                downY = e.getRawY();
                startX = params.x;
                startY = params.y;
                moving = false;
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
                if (moving || Math.hypot(dx, dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    moving = true;
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    if (v.getParent() != null) current.getWindowManager().updateViewLayout(v, params);
                    if (b.stateListener != null) b.stateListener.onPositionUpdate(params.x, params.y);
                }
            }
            return moving;
        }
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int xScreen, yScreen, moveType = 2;
        private float xRatio, yRatio;
        private ViewStateListener stateListener;
        private PermissionListener permissionListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** screenType 0: a share of the screen's width, 1: of its height. */
        public Builder setX(int screenType, float ratio) {
            xScreen = screenType;
            xRatio = ratio;
            return this;
        }

        public Builder setY(int screenType, float ratio) {
            yScreen = screenType;
            yRatio = ratio;
            return this;
        }

        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            return this;
        }

        /** The app filters no activity (setFilter(false)): the window shows on all of them. */
        public Builder setFilter(boolean show, Class<?>... activities) {
            return this;
        }

        public Builder setViewStateListener(ViewStateListener l) {
            stateListener = l;
            return this;
        }

        public Builder setPermissionListener(PermissionListener l) {
            permissionListener = l;
            return this;
        }

        /** The window lives in the app's own activities: it is never on the desktop. */
        public Builder setDesktopShow(boolean show) {
            return this;
        }

        /** Replaces the previous window; no permission is needed, so the permission listener hears success. */
        public void build() {
            destroy();
            sDefault = new FloatWindow(this);
            if (permissionListener != null) permissionListener.onSuccess();
        }
    }
}
