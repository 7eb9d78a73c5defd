/*
 * Shared 60-second countdown that ticks once a second. getTimer lazily creates one static
 * instance, and init replaces it with a new one. setCallBack must be called before the timer
 * starts, because every tick and the finish report through the callback.
 */
package com.brivotix.util;

import android.os.CountDownTimer;

import com.brivotix.my_interface.CallBack;

public class DownTimer_60s extends CountDownTimer {
    private CallBack mBack;
    private static DownTimer_60s mTimer;
    private static long time = 60 * 1000;

    public static DownTimer_60s getTimer() {
        if (null == mTimer) {
            init();
        }
        return mTimer;
    }

    public static DownTimer_60s init() {
        mTimer = new DownTimer_60s(time, 1000);
        return mTimer;
    }

    public void setCallBack(CallBack mBack) {
        this.mBack = mBack;
    }

    public DownTimer_60s(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the value, so 59500 ms left reports 59.
        int seconds = (int) (millisUntilFinished / 1000);
        mBack.call(seconds, 0);
    }

    @Override
    public void onFinish() {
        // -1 signals completion, while ticks pass whole seconds.
        mBack.call(-1, 0);
    }
}
