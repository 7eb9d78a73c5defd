/*
 * Stand-in for the WeChat open SDK (pay only), written for the app's util.pay.WXPay: no payment is made and nothing
 * leaves the machine.
 * Here "WeChat" answers at once: it opens the app's <package>.wxapi.WXPayEntryActivity with errCode -2 (cancelled),
 * or 0 (paid) when a test has set testPaid; then, as WeChat's server would, it first POSTs to the notify address the
 * request's extData names (the backend stand-in's, with the order number).
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class WXAPIFactory {
    /** Set only by tests: makes WeChat answer paid (errCode 0). Nothing in the app sets it. */
    public static volatile boolean testPaid;
    private static final String EXTRA_ERR_CODE = "_wxapi_stand_in_errcode";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req) {
                if (testPaid && req.extData != null && !req.extData.isEmpty()) try {
                    HttpURLConnection c = (HttpURLConnection) new URL(req.extData).openConnection();
                    c.setRequestMethod("POST");
                    c.getResponseCode();
                    c.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, testPaid ? 0 : -2);
                if (!(context instanceof Activity)) answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) return false;
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_ERR_CODE, -1)));
                return true;
            }
        };
    }
}
