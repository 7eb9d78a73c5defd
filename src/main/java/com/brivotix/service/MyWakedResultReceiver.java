package com.brivotix.service;

import cn.jpush.android.service.WakedResultReceiver;

/**
 * 实现了 WakedResultReceiver，获取第三方 app 的唤醒结果
 */
public class MyWakedResultReceiver extends WakedResultReceiver {

    /**
     * The error code is received but not acted on.
     */
    @Override
    public void onWake(int error) {
        super.onWake(error);
        // error contains the error callback from wake target app
    }
}
