/*
 * Stand-in for the WeChat open SDK (pay only), written for the app's util.pay.WXPay: no payment is made and nothing
 * leaves the machine.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    /** 0 paid, -1 failed, -2 cancelled by the user. */
    public final int errCode;

    public BaseResp(int errCode) {
        this.errCode = errCode;
    }
}
