/*
 * Stand-in for the WeChat open SDK (pay only), written for the app's util.pay.WXPay: no payment is made and nothing
 * leaves the machine.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
