package com.brivotix.util.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.brivotix.activity.pay.PayFailureActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.ActivityCollectorUtil;

/**
 * WeChat pay. pay(activity, the server's whole answer, names) where names are the result screen's simple name (in
 * activity.pay.pay_sesult), the paying screen's simple name, then optionally the order id and, for bookings, the
 * doctor id (long) and doctor type (int). The answer's "object" carries appid, partnerid, prepayid, noncestr,
 * timestamp, package, sign and extData (where WeChat's server notifies). WeChat answers through
 * wxapi.WXPayEntryActivity, which calls onResp.
 */
public class WXPay {
    /** The names of the payment waiting for WeChat's answer. */
    private static Object[] pending;

    public void pay(Activity activity, String json, Object... names) {
        JSONObject o;
        try {
            o = new JSONObject(json).optJSONObject("object");
        } catch (JSONException e) {
            Toast.makeText(activity, "支付信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (o == null) o = new JSONObject();
        PayReq req = new PayReq();
        req.appId = o.optString("appid");
        req.partnerId = o.optString("partnerid");
        req.prepayId = o.optString("prepayid");
        req.nonceStr = o.optString("noncestr");
        req.timeStamp = o.optString("timestamp");
        req.packageValue = o.optString("package");
        req.sign = o.optString("sign");
        req.extData = o.optString("extData");
        pending = names;
        WXAPIFactory.createWXAPI(activity, req.appId).sendReq(req);
    }

    /**
     * WeChat's answer (errCode 0 paid). Paid: the result screen opens with "orderId" as a String (and "doctorId",
     * "doctorType" when given) and the paying screen closes. Otherwise PayFailureActivity opens with
     * "lastActivityName", the paying screen's name, and the paying screen stays below it.
     */
    public static void onResp(Context context, int errCode) {
        Object[] names = pending;
        pending = null;
        if (names == null || names.length < 2) return;
        Intent intent;
        if (errCode == 0) {
            intent = new Intent().setClassName(context, "com.brivotix.activity.pay.pay_sesult." + names[0]);
            if (names.length > 2) intent.putExtra("orderId", String.valueOf(names[2]));
            if (names.length > 4) intent.putExtra("doctorId", (Long) names[3]).putExtra("doctorType", (Integer) names[4]);
            ActivityCollectorUtil.finishActivity(String.valueOf(names[1]));
        } else {
            intent = new Intent(context, PayFailureActivity.class).putExtra("lastActivityName", String.valueOf(names[1]));
        }
        context.startActivity(intent);
    }
}
