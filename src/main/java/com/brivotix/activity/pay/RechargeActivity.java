/*
 * Tops up the wallet. The user types an amount and picks Alipay or WeChat Pay, and confirm sends a
 * userRecharge request. The reply returns to onNext, which on code 1 hands it to payResult to run
 * the chosen provider; any other code shows the server message.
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
import com.brivotix.activity.account.RechargeSheetListAdapter;
import com.brivotix.activity.account.entity.ChargeMoneyEntity;
import com.brivotix.activity.pay.pay_sesult.ShoppCarPayResultActivity;
import com.brivotix.interfaces.OnPayResult;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.pay.AliPay;
import com.brivotix.util.pay.WXPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BBaseActivity implements View.OnClickListener {
    private RechargeSheetListAdapter mRechargeSheetListAdapter;
    private List<ChargeMoneyEntity.ObjectBean> mBeanList = new ArrayList<>();

    private ImageButton bt_back;
    private CheckBox check_zfb, check_wechat;
    private Button bt_confirm;

    private TextView ed_money;

    private int id = 1;
    private String orderId = "";
    private String payMoney = "";// 订单信息
    /**
     * Starts on WeChat Pay; only the Alipay and WeChat boxes exist here, so the wallet value is
     * never chosen by a click.
     */
    private int payType = 2;// 支付方式（1支付宝2微信3余额）
    /**
     * Holds both boxes so resetCheck can clear them before the chosen one is ticked; it is filled
     * in onCreate.
     */
    private CheckBox[] check = new CheckBox[2];// 支付方式集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.recharge, 2);
        bt_back = findViewById(R.id.bt_back);
        ed_money = findViewById(R.id.ed_money);
        check_zfb = findViewById(R.id.check_zfb);
        check_wechat = findViewById(R.id.check_wechat);
        check = new CheckBox[]{check_wechat, check_zfb};
        bt_confirm = findViewById(R.id.bt_confirm);
        orderId = getIntent().getStringExtra("orderId");
        payMoney = getIntent().getStringExtra("payMoney");
        check_zfb.setOnClickListener(this);
        check_wechat.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);

    }


    /**
     * Builds the recharge request from the amount exactly as typed, with no check here; a rejected
     * amount comes back with a code other than 1, and onNext shows its message.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("amount", ed_money.getText().toString()+"");
        map.put("payType", String.valueOf(payType));
        mApi.userRecharge(map);
    }

    @Override
    public void onClick(View v) {
        // Choosing a channel sets payType, then clears both boxes and ticks the chosen one.
        switch (v.getId()) {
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
                getData();
                break;
        }
    }

    private void resetCheck() {
        for (CheckBox c : check)
            c.setChecked(false);
    }


    @Override
    public void onNext(String resultObj, String interName) {
        try {
            JSONObject jb = new JSONObject(resultObj);
            // Only a successful userRecharge reply goes on to payment; a code-1 reply to any other
            // request is ignored.
            if (jb.getInt("code") == 1) {
                if (interName.equals("userRecharge")) {
                    // 充值
                    payResult(resultObj);
                }
            } else {
                Toast.makeText(this, jb.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Alipay receives the object field of the reply and reports back through OnPayResult. WeChat
     * Pay receives the whole reply plus a result screen name and this class name, with no order
     * id.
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
                            // Success shows a toast and closes the screen; failure only shows a
                            // toast, so the user can try again.
                            if (payResult) {
                                Toast.makeText(RechargeActivity.this,"充值成功" , Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(RechargeActivity.this,"充值失败" , Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                //微信支付
                new WXPay().pay(this, resultObj, new String[]{"RechargePayResultActivity", getClass().getSimpleName()});
                break;
            case 3:
                //余额支付
                startActivity(new Intent(this, ShoppCarPayResultActivity.class));
                finish();
                break;
        }

    }
}
