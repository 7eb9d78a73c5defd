/*
 * Stand-in for the Alipay SDK's PayTask, written for the app's util.pay.AliPay: no payment is made and nothing leaves
 * the machine. It always answers unpaid (resultStatus "6001", the user cancelled) unless a test sets testPaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set only by tests: makes payV2 answer paid ("9000"). Nothing in the app sets it. */
    public static volatile boolean testPaid;

    public PayTask(Activity activity) {
    }

    /** Pays a signed order string: answers resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", testPaid ? "9000" : "6001");
        answer.put("result", "");
        answer.put("memo", testPaid ? "" : "用户中途取消");
        return answer;
    }
}
