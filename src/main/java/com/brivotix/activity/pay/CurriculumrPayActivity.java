/*
 * Pays for a course order with the wallet, Alipay or WeChat, then opens
 * CurriculumrPayResultActivity with the order id. onCreate reads orderId and payMoney from the
 * Intent, goes to the result page when the amount is zero, and requests the wallet balance and the
 * pay password state. The confirm button pays straight away; for the wallet it first collects a
 * password. The coursePay reply comes back through onNext, which opens the result page for wallet
 * payments or hands off to payResult for Alipay and WeChat. payType is set by the option clicks
 * and the balance reply and decides each of these branches.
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
import com.brivotix.activity.pay.pay_sesult.CurriculumrPayResultActivity;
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

public class CurriculumrPayActivity extends BBaseActivity implements View.OnClickListener{

    private ImageButton bt_back;
    private CheckBox check_wallet,check_zfb,check_wechat;
    private TextView tv_price,tv_balance;
    private Button bt_confirm;

    private String orderId="";
    private String payMoney="";
    //1、支付宝  2、微信  3钱包
    private int  payType=3;
    /**
     * Replaced in onCreate by the three real boxes. resetCheck unchecks every entry, so the array
     * must hold all three before the first click or balance reply.
     */
    private CheckBox [] check = new CheckBox[3];

    /**
     * Set from the isBind reply and false until that reply arrives. It decides whether the forget
     * button of the wrong-password dialog opens ForgetPayPwActivity_1 or SetPayPasswordActivity.
     */
    private boolean isHasPayPW = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay,2);
        bt_back=findViewById(R.id.bt_back);
        check_wallet=findViewById(R.id.check_wallet);
        check_zfb=findViewById(R.id.check_zfb);
        check_wechat=findViewById(R.id.check_wechat);
        tv_price=findViewById(R.id.tv_price);
        bt_confirm=findViewById(R.id.bt_confirm);
        tv_balance=findViewById(R.id.tv_balance);

        orderId = getIntent().getStringExtra("orderId");
        payMoney = getIntent().getStringExtra("payMoney");

        // A payMoney that does not parse as a number is only logged, and the normal payment page
        // is set up.
        try {
            if (Double.parseDouble(payMoney)==0){
                startActivity(new Intent(this, CurriculumrPayResultActivity.class).putExtra("orderId", orderId));
                finish();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tv_price.setText("¥ "+ payMoney);
        check = new CheckBox[]{check_wallet,check_wechat,check_zfb};

        // Wallet is the default selection, matching the initial payType of 3.
        check_wallet.setChecked(true);
        check_wallet.setOnClickListener(this);
        check_zfb.setOnClickListener(this);
        check_wechat.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a false answer from the cancel dialog closes the page; any other answer
                // keeps the user here.
                new CancelPayDialog(CurriculumrPayActivity.this,(yes,from)->{
                    if(!yes){
                        finish();
                    }
                });
            }
        });

        // onNext matches these replies by the getBalance and isBind tags. This page sends no price
        // request, so the price shown stays the one from the Intent.
        mApi.getBalance( SPUtils.getAuthentication());
        mApi.isBind( SPUtils.getAuthentication());
    }

    @Override
    public void onBackPressed() {
        // System back asks the same cancel question as the toolbar back button.
        new CancelPayDialog(this,(yes,from)->{
            if(!yes){
                finish();
            }
        });
    }

        @Override
    public void onClick(View v) {
        // Option taps store the payType code and leave only that box checked. Confirm reads the
        // current payType: for the wallet, the password dialog returns the entered text as from[0]
        // and pay runs only if it is confirmed; the other types pay at once.
        switch (v.getId()){
            case R.id.check_wallet:
                payType=3;
                resetCheck();
                check_wallet.setChecked(true);
                break;
            case R.id.check_zfb:
                payType=1;
                resetCheck();
                check_zfb.setChecked(true);
                break;
            case R.id.check_wechat:
                payType=2;
                resetCheck();
                check_wechat.setChecked(true);
                break;
            case R.id.bt_confirm:
                if (payType == 3){
                    new InputPayPWDialog(this,payMoney,new YesOrNo() {
                        @Override
                        public void yes_no(boolean yesOrNo, String... from) {
                            if(yesOrNo){
                                pay(from[0]);
                            }
                        }
                    });
                }else {
                    pay("");
                }
                break;
        }
    }

    private void resetCheck(){
        for (CheckBox box : check){
            box.setChecked(false);
        }
    }

    /**
     * Builds the coursePay request. payPwd is added only for the wallet, so the empty string
     * passed for Alipay and WeChat is never sent.
     */
    private void pay(String payPW){
        HashMap<String,String > map = new HashMap<>();
        map.put("authentication",SPUtils.getAuthentication());
        map.put("payType",String.valueOf(payType));
        map.put("orderId",orderId);
        if(payType == 3){
            map.put("payPwd",payPW);
        }
        mApi.coursePay(map);

    }

    @Override
    public void onNext(String json, String from) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code")==1){
                if(from.equals("isBind")){
                    isHasPayPW = jsonObject.getJSONObject("object").getInt("isSetPwd") == 1;
                }
                if(from.equals("getBalance")){
                    String balance = new JSONObject(json).getString("object");
                    tv_balance.setText("(钱包余额¥"+balance+")");
                    // When Utils.numCompare(payMoney, balance) is positive, the wallet box stops
                    // responding to taps and WeChat becomes the selection.
                    if(Utils.numCompare(payMoney,balance)>0) {
                        check_wallet.setClickable(false);
                        payType=2;
                        resetCheck();
                        check_wechat.setChecked(true);
                    }
                }
                if(from.equals("coursePay")){
                    // A wallet payment needs no further step on the device, so the result page
                    // opens here. Alipay and WeChat continue in payResult.
                    if(payType==3) {
                        startActivity(new Intent(this, CurriculumrPayResultActivity.class).putExtra("orderId", orderId));
                        finish();
                    }else {
                        payResult(json);
                    }
                }
            }else {
                // Failure codes from coursePay other than the two below, and failures of the other
                // requests, show the server message.
                if(from.equals("coursePay")){
                    // Code 10013 shows a dialog. Its confirm button opens SetPayPasswordActivity
                    // and keeps this page; its cancel button closes this page.
                    if(jsonObject.getInt("code")==10013){
                        new YesOrNoDialong(this,"提示","您尚未设置支付密码,请先设置支付密码","取消支付","设置密码",new YesOrNo() {
                            @Override
                            public void yes_no(boolean yesOrNo, String... from) {
                                if(yesOrNo){
                                    Intent intent = new Intent();
                                    intent.setClass(CurriculumrPayActivity.this,SetPayPasswordActivity.class);
                                    startActivity(intent);
                                }else {
                                    finish();
                                }
                            }
                        });
                    }else if(jsonObject.getInt("code")==10012){
                        // Code 10012 shows a dialog. Its negative button opens the forget or set
                        // password page, chosen by isHasPayPW; the positive button takes no
                        // action, so the user can confirm again.
                        new YesOrNoDialong(this,"提示", "密码错误,请重新输入", "忘记密码", "重新输入",new YesOrNo() {
                            @Override
                            public void yes_no(boolean yesOrNo, String... from) {
                                if(!yesOrNo){
                                    Intent intent = new Intent();
                                    if(isHasPayPW) {
                                        intent.setClass(CurriculumrPayActivity.this, ForgetPayPwActivity_1.class);
                                    }else {
                                        intent.setClass(CurriculumrPayActivity.this, SetPayPasswordActivity.class);
                                    }
                                    startActivity(intent);
                                }
                            }
                        });
                    }else {
                        Toast.makeText(this, jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this, jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //根据不同支付方式获取支付信息
    private void payResult(String json){
        switch (payType){
            case 1://支付宝支付
                try {
                    // Only the object string of the reply goes to Alipay as the order info.
                    // Success opens the result page and closes this one; failure opens
                    // PayFailureActivity with this page's local class name.
                    String info = new JSONObject(json).getString("object");
                    new AliPay().pay(this, info, new OnPayResult() {
                        @Override
                        public void onPayResult(boolean yes) {
                            if(yes){
                                startActivity(new Intent(CurriculumrPayActivity.this, CurriculumrPayResultActivity.class).putExtra("orderId", orderId));
                                finish();
                            }else {
                                startActivity(new Intent(CurriculumrPayActivity.this, PayFailureActivity.class).putExtra("lastActivityName", getLocalClassName()));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2://微信
                // WXPay gets the whole reply plus a String array holding the result page name,
                // this class's simple name and the order id.
                new WXPay().pay(this, json, new String[]{"CurriculumrPayResultActivity", getClass().getSimpleName(), orderId});
                break;
            case 3://钱包余额
                startActivity(new Intent(this, CurriculumrPayResultActivity.class).putExtra("orderId", orderId));
                finish();
                break;
        }
    }
}
