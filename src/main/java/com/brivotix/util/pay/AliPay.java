package com.brivotix.util.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.brivotix.interfaces.OnPayResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Alipay: the SDK's payV2 blocks, so it runs on an io thread; the answer comes back on the main thread, paid only
 * when resultStatus is "9000".
 */
public class AliPay {
    public void pay(Activity activity, String orderInfo, OnPayResult onPayResult) {
        Observable.fromCallable(() -> new PayTask(activity).payV2(orderInfo, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPayResult.onPayResult("9000".equals(result.get("resultStatus"))),
                        e -> onPayResult.onPayResult(false));
    }
}
