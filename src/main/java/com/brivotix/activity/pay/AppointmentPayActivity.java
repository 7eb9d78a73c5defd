/*
 * Pays for a doctor booking order with the wallet, Alipay or WeChat, then opens
 * BookingDoctorPayResultActivity with the order and doctor extras. onCreate reads the order from
 * the Intent and goes straight to the result page when the amount is zero. Otherwise it asks the
 * server for the wallet balance, whether a pay password is set, and the current order price. Every
 * server reply comes back through onNext, which branches on its from tag: the price reply starts
 * goPay, goPay leads to pay, and the pay reply opens the result page or hands off to payResult for
 * the external SDKs. payType is the shared state: option clicks and the balance reply set it, and
 * pay, goPay, onNext and payResult all read it.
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
import com.brivotix.activity.pay.pay_sesult.BookingDoctorPayResultActivity;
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
 * 支付页面
 */
public class AppointmentPayActivity extends BBaseActivity implements View.OnClickListener {

    private ImageButton bt_back;
    private CheckBox check_wallet, check_zfb, check_wechat;
    private TextView tv_price, tv_balance;
    private Button bt_confirm;

    /**
     * Order and doctor data copied from the launching Intent in onCreate and forwarded unchanged
     * as extras to the result page.
     */
    private long doctorId =0;
    private int doctorType=0;
    private String orderId = "";
    private String payMoney = "";
    //1、支付宝  2、微信  3钱包
    private int payType = 3;
    /**
     * Replaced in onCreate by the three real check boxes. resetCheck unchecks every entry, so the
     * array must hold all three before any click or balance reply arrives.
     */
    private CheckBox[] check = new CheckBox[3];

    /**
     * Set from the isBind reply and false until that reply arrives. It decides where the forget
     * button of the wrong-password dialog leads.
     */
    private boolean isHasPayPW = false;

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

        // Wallet is the default selection, matching the initial payType of 3.
        check_wallet.setChecked(true);
        check_wallet.setOnClickListener(this);
        check_zfb.setOnClickListener(this);
        check_wechat.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        check = new CheckBox[]{check_wallet, check_wechat, check_zfb};

        orderId = getIntent().getStringExtra("orderId");
        payMoney = getIntent().getStringExtra("payMoney");
        doctorId = getIntent().getLongExtra("doctorId",0);
        doctorType = getIntent().getIntExtra("doctorType",0);

        payMoney = getIntent().getStringExtra("payMoney");
        try {
            // A zero amount skips payment and opens the result page. finish() only schedules the
            // close, so onCreate returns at once after it. A payMoney that does not parse as a
            // number falls through to normal payment.
            if (Double.parseDouble(payMoney) == 0) {
                Intent intent =new Intent();
                intent.setClass(this,BookingDoctorPayResultActivity.class);
                intent.putExtra("orderId",orderId);
                intent.putExtra("doctorId",doctorId);
                intent.putExtra("doctorType",doctorType);
                startActivity(intent);
                finish();
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Shows the amount from the Intent until the getOrderPayMoney reply replaces it with the
        // server price.
        tv_price.setText("¥ " + payMoney);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a false answer from the cancel dialog closes the page; any other answer
                // keeps the user here.
                new CancelPayDialog(AppointmentPayActivity.this,(yes,from)->{
                    if(!yes){
                        finish();
                    }
                });
            }
        });

        // onNext matches the replies to these three requests by their from tags: getBalance,
        // isBind and getOrderPayMoney.
        mApi.getBalance( SPUtils.getAuthentication());
        mApi.isBind( SPUtils.getAuthentication());
        getOrderPayMoney();
    }


    /**
     * Asks the server for the order's current price. Whether the call comes from onCreate or from
     * the confirm button, the reply goes through the getOrderPayMoney branch of onNext, and that
     * branch can start goPay.
     */
    private void getOrderPayMoney(){
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("orderId",orderId);
        map.put("type","2");
        mApi.getOrderPayMoney(map);
    }

    @Override
    public void onBackPressed() {
        // System back asks the same cancel question as the toolbar back button instead of closing
        // at once.
        new CancelPayDialog(this,(yes,from)->{
            if(!yes){
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping a payment option stores its payType code and leaves only that box checked.
        // Confirm does not pay directly; it first fetches the price again from the server.
        switch (v.getId()){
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
                getOrderPayMoney();
                break;
        }
    }

    /**
     * Sends the payment request. The password is added only for wallet payments, so the empty
     * string that goPay passes for the other types is never sent. onNext receives the reply under
     * the appointmentPay tag.
     */
    private void pay(String payPW) {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("payType", String.valueOf(payType));
        map.put("orderId", orderId);
        if (payType == 3) {
            map.put("payPwd", payPW);
        }
        mApi.appointmentPay(map);
    }

    /**
     * For a wallet payment, InputPayPWDialog first collects the password and hands it back as
     * from[0] when confirmed; cancelling sends nothing. Alipay and WeChat go straight to pay.
     */
    private void goPay(){
        if (payType == 3) {
            new InputPayPWDialog(this,payMoney,new YesOrNo() {
                @Override
                public void yes_no(boolean yesOrNo, String... from) {
                    if(yesOrNo){
                        pay(from[0]);
                    }
                }
            });
        } else {
            pay("");
        }
    }

    private void resetCheck() {
        for (CheckBox box : check) {
            box.setChecked(false);
        }
    }

    /**
     * Handles every server reply, chosen by from; a code of 1 marks success. A JSONException, such
     * as one from a missing field, is only logged, so that reply has no visible effect.
     */
    @Override
    public void onNext(String json, String from) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 1) {
                if(from.equals("isBind")){
                    isHasPayPW = jsonObject.getJSONObject("object").getInt("isSetPwd") == 1;
                }
                if(from.equals("getOrderPayMoney")){
                    // The price is compared as text with the Intent amount, so equal values
                    // written differently, such as 50 and 50.00, still bring up the change dialog.
                    // On a match, payment proceeds at once; otherwise the user must accept the new
                    // price before goPay runs.
                    String price = new JSONObject(json).getString("object");
                    tv_price.setText("¥ " + price);
                    if(price.equals(payMoney)){
                        goPay();
                    }else {
                        new YesOrNoDialong(this,"确认支付吗?", "订单价格变更为" + price,new YesOrNo() {
                            @Override
                            public void yes_no(boolean yesOrNo, String... from) {
                                if(yesOrNo){
                                    goPay();
                                }
                            }
                        });
                    }
                }
                if (from.equals("getBalance")) {
                    String balance = new JSONObject(json).getString("object");
                    tv_balance.setText("(钱包余额¥" + balance + ")");
                    // When Utils.numCompare(payMoney, balance) is positive, the wallet box stops
                    // responding to taps and WeChat becomes the selection.
                    if (Utils.numCompare(payMoney, balance) > 0) {
                        check_wallet.setClickable(false);
                        payType = 2;
                        resetCheck();
                        check_wechat.setChecked(true);
                    }
                }
                if (from.equals("appointmentPay")) {
                    // A wallet payment needs no further step on the device, so the result page
                    // opens directly. The other types still go through their SDK in payResult.
                    if (payType == 3) {
                        Intent intent =new Intent();
                        intent.setClass(this,BookingDoctorPayResultActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("doctorId",doctorId);
                        intent.putExtra("doctorType",doctorType);
                        startActivity(intent);
                        finish();
                    } else {
                        payResult(json);
                    }
                }
            } else {
                // Failure codes from appointmentPay other than the two below, and failures of the
                // other requests, show the server message.
                if (from.equals("appointmentPay")) {
                    // Code 10013 shows a dialog. Its confirm button opens SetPayPasswordActivity
                    // and keeps this page; its cancel button closes this page.
                    if (jsonObject.getInt("code") == 10013) {
                        new YesOrNoDialong(this,"提示","您尚未设置支付密码,请先设置支付密码","取消支付","设置密码",new YesOrNo() {
                            @Override
                            public void yes_no(boolean yesOrNo, String... from) {
                                if (yesOrNo) {
                                    Intent intent = new Intent();
                                    intent.setClass(AppointmentPayActivity.this, SetPayPasswordActivity.class);
                                    startActivity(intent);
                                } else {
                                    finish();
                                }
                            }
                        });
                    } else if (jsonObject.getInt("code") == 10012) {
                        // Code 10012 shows a dialog. Its negative button opens
                        // ForgetPayPwActivity_1 when isBind reported a password, and
                        // SetPayPasswordActivity otherwise. The positive button takes no action
                        // here, so the user can tap confirm again.
                        new YesOrNoDialong(this,"提示", "密码错误,请重新输入", "忘记密码", "重新输入",new YesOrNo() {
                            @Override
                            public void yes_no(boolean yesOrNo, String... from) {
                                if (!yesOrNo) {
                                    Intent intent = new Intent();
                                    if (isHasPayPW) {
                                        intent.setClass(AppointmentPayActivity.this, ForgetPayPwActivity_1.class);
                                    } else {
                                        intent.setClass(AppointmentPayActivity.this, SetPayPasswordActivity.class);
                                    }
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //根据不同支付方式获取支付信息
    private void payResult(String json) {
        // Alipay gets only the object string of the reply as its order info and reports the
        // outcome to the callback. WeChat gets the whole reply, the result page name, this class's
        // simple name and the order and doctor data. Any other payType does nothing.
        switch (payType) {
            case 1://支付宝支付
                try {
                    String info = new JSONObject(json).getString("object");
                    new AliPay().pay(this, info, new OnPayResult() {
                        @Override
                        public void onPayResult(boolean yes) {
                            if(yes){
                                Intent intent =new Intent();
                                intent.setClass(AppointmentPayActivity.this,BookingDoctorPayResultActivity.class);
                                intent.putExtra("orderId",orderId);
                                intent.putExtra("doctorId",doctorId);
                                intent.putExtra("doctorType",doctorType);
                                startActivity(intent);
                                finish();
                            }else {
                                // On failure this page stays open beneath PayFailureActivity and
                                // passes it its local class name, which that screen uses when
                                // closing.
                                startActivity(new Intent(AppointmentPayActivity.this, PayFailureActivity.class).putExtra("lastActivityName", getLocalClassName()));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2://微信支付
                new WXPay().pay(this, json, "BookingDoctorPayResultActivity", getClass().getSimpleName(), orderId,doctorId,doctorType);
                break;
        }
    }
}
