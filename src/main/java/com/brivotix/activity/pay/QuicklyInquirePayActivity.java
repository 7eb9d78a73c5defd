/*
 * Pays for a quick-inquiry order given by the orderId and payMoney intent extras, using wallet
 * balance, Alipay or WeChat Pay. onCreate asks the server for the balance and for whether a pay
 * password is set. onClick keeps payType and the check boxes in step, and pay sends the payment.
 * Every server reply comes back to onNext, which tells the requests apart by interName and hands
 * Alipay and WeChat Pay replies to payResult. Success in any channel opens
 * QuicklyInquirePayResultActivity with the same orderId.
 */
package com.brivotix.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.account.ForgetPayPwActivity_1;
import com.brivotix.activity.account.SetPayPasswordActivity;
import com.brivotix.activity.pay.pay_sesult.QuicklyInquirePayResultActivity;
import com.brivotix.interfaces.OnPayResult;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.util.pay.AliPay;
import com.brivotix.util.pay.WXPay;
import com.brivotix.view.dialog.CancelPayDialog;
import com.brivotix.view.dialog.InputPayPWDialog;
import com.brivotix.view.dialog.YesOrNoDialong;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuicklyInquirePayActivity extends BBaseActivity implements View.OnClickListener {
    private ImageButton bt_back;
    private CheckBox check_wallet, check_zfb, check_wechat;
    private TextView tv_price, tv_balance;
    private Button bt_confirm;

    /**
     * Both values come from the launching intent; payMoney stays as text and is used for display,
     * the zero check and the balance comparison.
     */
    private String orderId = "", payMoney = "";// 订单信息
    private int payType = 3;// 支付方式（1支付宝2微信3余额）
    /**
     * Holds all three pay boxes so resetCheck can clear them before one is ticked; it is filled in
     * onCreate once the views are found.
     */
    private CheckBox[] check = new CheckBox[3];// 支付方式集合
    /**
     * Set from the isBind reply; while it is still false, the wrong-password dialog sends the user
     * to set a password rather than to reset one.
     */
    private boolean isHasPayPW = false;//是否设置支付密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay, 2);
        bt_back = findViewById(R.id.bt_back);
        check_wallet = findViewById(R.id.check_wallet);
        check_zfb = findViewById(R.id.check_zfb);
        check_wechat = findViewById(R.id.check_wechat);
        tv_price = findViewById(R.id.tv_price);
        bt_confirm = findViewById(R.id.bt_confirm);
        tv_balance = findViewById(R.id.tv_balance);
        // The wallet box is ticked to match the default payType of 3.
        check_wallet.setChecked(true);
        check_wallet.setOnClickListener(this);
        check_zfb.setOnClickListener(this);
        check_wechat.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        check = new CheckBox[] { check_wallet, check_wechat, check_zfb };
        orderId = getIntent().getStringExtra("orderId");
        payMoney = getIntent().getStringExtra("payMoney");
        // A zero amount skips payment and opens the result screen. finish() only marks the
        // activity to close, so the rest of onCreate, including both requests, still runs. An
        // amount that is not a number is only logged.
        try {
            if (Double.parseDouble(payMoney)==0){
                startActivity(new Intent(this,QuicklyInquirePayResultActivity.class).putExtra("orderId",orderId));
                finish();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tv_price.setText("¥ " + payMoney);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity closes only when the cancel dialog answers no; a yes answer keeps
                // the user on this screen.
                new CancelPayDialog(QuicklyInquirePayActivity.this, ((yes, id) -> {
                    if (!yes){
                        finish();
                    }
                }));
            }
        });
        // Both replies arrive later in onNext, where the balance reply may switch the choice away
        // from the wallet.
        mApi.getBalance(SPUtils.getAuthentication());
        mApi.isBind(SPUtils.getAuthentication());
    }

    @Override
    public void onBackPressed() {
        // Back press goes through the same cancel dialog as the back button instead of closing at
        // once.
        new CancelPayDialog(QuicklyInquirePayActivity.this, ((yes, id) -> {
            if (!yes){
                finish();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Each pay option sets payType first, then clears every box and ticks only its own, so one
        // box stays checked.
        switch (v.getId()) {
            case R.id.check_wallet:
                payType = 3;
                resetCheck();
                check_wallet.setChecked(true);
                break;
            case R.id.check_zfb:
                payType = 1;
                resetCheck();
                check_zfb.setChecked(true);
                break;
            case R.id.check_wechat:
                payType = 2;
                resetCheck();
                check_wechat.setChecked(true);
                break;
            case R.id.bt_confirm:
                // Wallet payment needs the pay password, which is the first value the dialog
                // passes back; a dialog that is not confirmed sends nothing. The other channels
                // send an empty password.
                if (payType == 3) {
                    new InputPayPWDialog(this, payMoney, new YesOrNo() {
                        @Override
                        public void yes_no(boolean yes, String... id) {
                            if (yes)
                                pay(id[0]);
                        }
                    });
                } else {
                    pay("");
                }
                break;
        }
    }

    /**
     * Sends the order and the chosen channel, and adds the password for wallet payment only; the
     * reply comes back to onNext as rewardPay.
     */
    private void pay(String payPW) {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("payType", String.valueOf(payType));
        map.put("orderId", orderId);
        if (payType == 3)
            map.put("payPwd", payPW);
        mApi.rewardPay(map);
    }

    private void resetCheck() {
        for (CheckBox c : check)
            c.setChecked(false);
    }

    @Override
    public void onNext(String resultObj, String interName) {
        try {
            JSONObject jb = new JSONObject(resultObj);
            // Only code 1 counts as success; any other code goes to the error branch below.
            if (jb.getInt("code") == 1) {
                if (interName.equals("isBind")){
                    isHasPayPW = jb.getJSONObject("object").getInt("isSetPwd") == 1;
                }
                if (interName.equals("getBalance")) {
                    String balance = new JSONObject(resultObj).getString("object");
                    tv_balance.setText("(钱包余额¥" + balance+")");
                    // When numCompare is positive for the amount against the balance, the wallet
                    // box stops taking clicks and WeChat Pay becomes the choice, so confirm no
                    // longer opens the password dialog.
                    if (Utils.numCompare(payMoney, balance) > 0) {
                        check_wallet.setClickable(false);
                        payType = 2;
                        resetCheck();
                        check_wechat.setChecked(true);
                    }
                }
                if (interName.equals("rewardPay")) {
                    // Wallet payment is complete once the server accepts it; the other channels
                    // still have to pass the returned data to the provider in payResult.
                    if (payType == 3) {
                        startActivity(new Intent(this, QuicklyInquirePayResultActivity.class).putExtra("orderId", orderId));
                        finish();
                    } else {
                        payResult(resultObj);
                    }
                }
            } else {
                if (interName.equals("rewardPay")) {

                    // Code 10013 asks the user to set a pay password: yes opens
                    // SetPayPasswordActivity and keeps this screen, no closes it.
                    if (jb.getInt("code") == 10013) {
                        new YesOrNoDialong(this, "提示", "您尚未设置支付密码,请先设置支付密码", "取消支付", "设置密码", new YesOrNo() {
                            @Override
                            public void yes_no(boolean yes, String... id) {
                                if (yes) {
                                    Intent intent = new Intent();
                                    intent.setClass(QuicklyInquirePayActivity.this, SetPayPasswordActivity.class);
                                    startActivity(intent);
                                } else {
                                    finish();
                                }
                            }
                        });
                    } else if (jb.getInt("code") == 10012) {
                        // Code 10012 leaves the retry to the user: yes keeps the screen so confirm
                        // can be pressed again, and no opens the reset flow if a password is known
                        // to be set, or the set flow otherwise.
                        new YesOrNoDialong(this, "提示", "密码错误,请重新输入", "忘记密码", "重新输入", new YesOrNo() {
                            @Override
                            public void yes_no(boolean yes, String... id) {
                                if (!yes) {
                                    Intent intent = new Intent();
                                    if (isHasPayPW)
                                        intent.setClass(QuicklyInquirePayActivity.this, ForgetPayPwActivity_1.class);
                                    else
                                        intent.setClass(QuicklyInquirePayActivity.this, SetPayPasswordActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        Toast.makeText(this, jb.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(this, jb.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the provider payment for payType. Alipay gets only the object field of the reply,
     * while WeChat Pay gets the whole reply text plus the result screen name, this class name and
     * orderId.
     */
    private void payResult(String resultObj) {
        switch (payType) {
            case 1:
                // 支付宝支付
                try {
                    String params = new JSONObject(resultObj).getString("object");
                    new AliPay().pay(this, params, new OnPayResult() {
                        @Override
                        public void onPayResult(boolean payResult) {
                            // On Alipay failure the failure screen opens with this activity's
                            // name, and this screen stays underneath so the user can choose again.
                            if (payResult) {
                                startActivity(new Intent(QuicklyInquirePayActivity.this, QuicklyInquirePayResultActivity.class).putExtra("orderId", orderId));
                                finish();
                            } else {
                                startActivity(new Intent(QuicklyInquirePayActivity.this, PayFailureActivity.class).putExtra("lastActivityName", getLocalClassName()));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                //微信支付
                new WXPay().pay(this, resultObj, new String[]{"QuicklyInquirePayResultActivity", getClass().getSimpleName(), orderId});
                break;
            case 3:
                //余额支付
                startActivity(new Intent(this, QuicklyInquirePayResultActivity.class).putExtra("orderId", orderId));
                finish();
                break;
        }

    }
}
