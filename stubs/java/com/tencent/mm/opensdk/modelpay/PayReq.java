/*
 * Stand-in for the WeChat open SDK (pay only), written for the app's util.pay.WXPay: no payment is made and nothing
 * leaves the machine.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, extData;
}
