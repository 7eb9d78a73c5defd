/*
 * Stand-in for the WeChat open SDK (pay only), written for the app's util.pay.WXPay: no payment is made and nothing
 * leaves the machine.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    /** Hands the request to WeChat, which answers by opening the app's <package>.wxapi.WXPayEntryActivity. */
    boolean sendReq(PayReq req);

    /** Reads WeChat's answer from the entry activity's intent and gives it to the handler; false if there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
