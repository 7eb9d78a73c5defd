package com.brivotix;

import android.app.Application;

/**
 * The manifest's application. It keeps itself in a static field, so code with no context at hand (SPUtils, Utils,
 * the player) can use it as one.
 */
public class BrivoTixApplication extends Application {
    private static BrivoTixApplication instance;

    public static BrivoTixApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
