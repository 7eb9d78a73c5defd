/*
 * Pays for a shopping cart order given by the orderId and payMoney intent extras, using wallet
 * balance, Alipay or WeChat Pay. Before any payment the current order price is fetched again with
 * getOrderPayMoney. Its reply in onNext either goes straight to goPay or first asks the user to
 * accept the changed price. goPay collects the pay password for wallet payment, and pay sends
 * userShopOrderPay. onNext routes every reply by interName, and payResult runs the provider step,
 * ending on ShoppCarPayResultActivity with the orderId.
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
import com.brivotix.activity.pay.pay_sesult.ShoppCarPayResultActivity;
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

/**
 * 选择支付方式
 */
public class ShoppCarPayActivity extends BBaseActivity implements View.OnClickListener {
    private ImageButton bt_back;
    private CheckBox check_wallet, check_zfb, check_wechat;
    private TextView tv_price, tv_balance;
    private Button bt_confirm;

    /**
     * Both values come from the launching intent; payMoney is the price the user expects, and it
     * is compared as text with the server price.
     */
    private String orderId = "", payMoney = "";// 订单信息
    private int payType = 3;// 支付方式（1支付宝2微信3余额）
    /**
     * Holds all three pay boxes so resetCheck can clear them; it is replaced in onCreate once the
     * views are found.
     */
    private CheckBox[] check = new CheckBox[3];// 支付方式集合

    /**
     * Filled from the isBind reply; while it is false, the wrong-password dialog opens
     * SetPayPasswordActivity rather than ForgetPayPwActivity_1.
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

        check_wallet.setChecked(true);
        check = new CheckBox[]{check_wallet, check_wechat, check_zfb};
        orderId = getIntent().getStringExtra("orderId");
        payMoney = getIntent().getStringExtra("payMoney");

        // A zero amount needs no payment, so the result screen opens directly. A non-numeric
        // amount is only logged; a zero amount returns from onCreate at once.
        try {
            if (Double.parseDouble(payMoney)==0){
                startActivity(new Intent(this,ShoppCarPayResultActivity.class).putExtra("orderId",orderId));
                finish();
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        tv_price.setText("¥ " + payMoney);
        check_wallet.setChecked(true);
        check_wallet.setOnClickListener(this);
        check_zfb.setOnClickListener(this);
        check_wechat.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CancelPayDialog(ShoppCarPayActivity.this, ((yes, id) -> {
                    if (!yes){
                        finish();
                    }
                }));
            }
        });
        // The three requests answer in onNext in any order. The price check sent here also leads
        // to goPay when the prices match, so payment can begin before confirm is pressed.
        mApi.getBalance(SPUtils.getAuthentication());
        mApi.isBind(SPUtils.getAuthentication());
        getOrderPayMoney();
    }

    /**
     * Asks for the current payable amount of orderId; the reply in onNext decides whether goPay
     * runs.
     */
    private void getOrderPayMoney() {
        HashMap<String,String> map = new HashMap<>();
        map.put("authentication",SPUtils.getAuthentication());
        map.put("orderId",orderId);
        map.put("type","1");
        mApi.getOrderPayMoney(map);
    }

    @Override
    public void onBackPressed() {
        // Back press shows the cancel dialog, and only a no answer closes the activity.
        new CancelPayDialog(ShoppCarPayActivity.this, ((yes, id) -> {
            if (!yes){
                finish();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Each option sets payType, clears every box and ticks only its own, so one box stays
        // checked.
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
                // 先确认订单金额，再发起支付
                getOrderPayMoney();
                break;
        }
    }

    /**
     * Wallet payment first asks for the pay password and pays with the first value the dialog
     * returns; a dialog that is not confirmed sends nothing. Alipay and WeChat Pay pay at once
     * with an empty password.
     */
    private void goPay() {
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
    }

    private void resetCheck() {
        for (CheckBox c : check)
            c.setChecked(false);
    }

    /**
     * The password is added to the request for wallet payment only; the reply comes back to onNext
     * as userShopOrderPay.
     */
    private void pay(String payPW) {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("payType", String.valueOf(payType));
        map.put("orderId", orderId);
        if (payType == 3)
            map.put("payPwd", payPW);
        mApi.userShopOrderPay(map);
    }

    @Override
    public void onNext(String resultObj, String interName) {
        try {
            JSONObject jb = new JSONObject(resultObj);
            // Code 1 is the only success code, and each request name below is checked on its own.
            if (jb.getInt("code") == 1) {
                if (interName.equals("isBind")){
                    isHasPayPW = jb.getJSONObject("object").getInt("isSetPwd") == 1;
                }
                if (interName.equals("getOrderPayMoney")){
                    String orderPrice = new JSONObject(resultObj).getString("object");
                    tv_price.setText("¥ "+orderPrice);
                    // Prices are compared as strings, so a server price of 10.00 against a
                    // payMoney of 10 counts as a change and asks for confirmation, even though the
                    // value is the same.
                    if (orderPrice.equals(payMoney)){
                        goPay();
                    }else {
                        // The dialog shows the new price, and only a yes answer goes on to goPay.
                        new YesOrNoDialong(this, "确认支付吗?", "订单价格变更为"+orderPrice, new YesOrNo() {
                            @Override
                            public void yes_no(boolean yes, String... id) {
                                if (yes) {
                                    goPay();
                                }
                            }
                        });
                    }

                }
                if (interName.equals("getBalance")) {
                    String balance = new JSONObject(resultObj).getString("object");
                    tv_balance.setText("(钱包余额¥" + balance+")");
                    // A positive numCompare of the amount against the balance disables the wallet
                    // box and switches the choice to WeChat Pay.
                    if (Utils.numCompare(payMoney, balance) > 0) {
                        check_wallet.setClickable(false);
                        payType = 2;
                        resetCheck();
                        check_wechat.setChecked(true);
                    }
                }
                if (interName.equals("userShopOrderPay")) {
                    // Wallet payment is finished once the server accepts it; Alipay and WeChat Pay
                    // still need the provider step in payResult.
                    if (payType == 3) {
                        startActivity(new Intent(this, ShoppCarPayResultActivity.class).putExtra("orderId", orderId));
                        finish();
                    } else {
                        payResult(resultObj);
                    }
                }
            } else {
                // A failed price check shows the message. Failures of other requests show
                // nothing. Only userShopOrderPay codes reach the dialogs.
                if (interName.equals("getOrderPayMoney")) {
                    Toast.makeText(this, jb.getString("message"), Toast.LENGTH_SHORT).show();
                }
                if (interName.equals("userShopOrderPay")) {

                    // Code 10013 offers to set a pay password: yes opens SetPayPasswordActivity
                    // and keeps this screen, no closes it.
                    if (jb.getInt("code") == 10013) {
                        new YesOrNoDialong(this, "提示", "您尚未设置支付密码,请先设置支付密码", "取消支付", "设置密码", new YesOrNo() {
                            @Override
                            public void yes_no(boolean yes, String... id) {
                                if (yes) {
                                    Intent intent = new Intent();
                                    intent.setClass(ShoppCarPayActivity.this, SetPayPasswordActivity.class);
                                    startActivity(intent);
                                } else {
                                    finish();
                                }
                            }
                        });
                    } else if (jb.getInt("code") == 10012) {
                        // Code 10012 leaves the retry to the user: yes keeps the screen so confirm
                        // can start a new price check and payment, and no opens the reset flow
                        // when isHasPayPW is true, or the set flow otherwise.
                        new YesOrNoDialong(this, "提示", "密码错误,请重新输入", "忘记密码", "重新输入", new YesOrNo() {
                            @Override
                            public void yes_no(boolean yes, String... id) {
                                if (!yes) {

                                    Intent intent = new Intent();
                                    if (isHasPayPW)
                                        intent.setClass(ShoppCarPayActivity.this, ForgetPayPwActivity_1.class);
                                    else
                                        intent.setClass(ShoppCarPayActivity.this, SetPayPasswordActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    } else
                        Toast.makeText(this, jb.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the provider step for the chosen channel. Alipay is given only the object field of the
     * reply, while WeChat Pay gets the whole reply with the result screen name, this class name
     * and orderId.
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
                            // Alipay success opens the result screen and closes this one; failure
                            // opens PayFailureActivity with this activity's name and leaves this
                            // screen open for another try.
                            if (payResult) {
                                startActivity(new Intent(ShoppCarPayActivity.this, ShoppCarPayResultActivity.class).putExtra("orderId", orderId));
                                finish();
                            } else {
                                startActivity(new Intent(ShoppCarPayActivity.this, PayFailureActivity.class).putExtra("lastActivityName", getLocalClassName()));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                //微信支付
                new WXPay().pay(this, resultObj, new String[]{"ShoppCarPayResultActivity", getClass().getSimpleName(), orderId});
                break;
            case 3:
                //余额支付
                startActivity(new Intent(this, ShoppCarPayResultActivity.class).putExtra("orderId", orderId));
                finish();
                break;
        }

    }
}
