/*
 * Stand-in for the Alipay SDK's PayTask, written for the app's util.pay.AliPay: no payment is made. It always answers
 * unpaid (resultStatus "6001", the user cancelled) unless a test sets testPaid; then it answers "9000" and, as Alipay's
 * server would, first POSTs out_trade_no and trade_status to the order string's notify_url (the backend stand-in).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set only by tests: makes payV2 answer paid ("9000") and notify the server. Nothing in the app sets it. */
    public static volatile boolean testPaid;

    public PayTask(Activity activity) {
    }

    /** Pays a signed order string: answers resultStatus, result and memo. Blocks (the notification), so never on the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        if (testPaid) notifyServer(orderInfo);
        answer.put("resultStatus", testPaid ? "9000" : "6001");
        answer.put("result", "");
        answer.put("memo", testPaid ? "" : "用户中途取消");
        return answer;
    }

    private static void notifyServer(String orderInfo) {
        Map<String, String> f = new HashMap<>();
        try {
            for (String kv : orderInfo.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) f.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(f.get("notify_url")).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(("out_trade_no=" + URLEncoder.encode(f.get("out_trade_no"), "UTF-8") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
