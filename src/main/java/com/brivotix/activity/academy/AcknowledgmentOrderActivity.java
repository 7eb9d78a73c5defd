/*
 * Confirmation and payment screen for buying one course, identified by the intent's id. onCreate
 * asks for the course detail and the wallet balance, and the price from the detail is kept as
 * currentPrice; the coupon dialog and the shown total are both worked out from it. Picking a
 * coupon sets discountsId, and confirming creates an order that includes it. The order reply
 * starts coursePay, after a password dialog for the wallet (payType 3) or straight away for the
 * others. For the others, the coursePay reply is then passed to the Alipay or WeChat helper. All
 * replies come in through onNext and are told apart by their api name, so each step begins when
 * the previous reply arrives.
 */
package com.brivotix.activity.academy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.academy.entity.CurricumDetailsEntity;
import com.brivotix.activity.mine.order.entity.DiscountListEntity;
import com.brivotix.activity.pay.PayFailureActivity;
import com.brivotix.activity.pay.pay_sesult.CurriculumrPayResultActivity;
import com.brivotix.interfaces.OnPayResult;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.util.pay.AliPay;
import com.brivotix.util.pay.WXPay;
import com.brivotix.view.dialog.InputPayPWDialog;
import com.brivotix.view.dialog.SelectDiscountCouponDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AcknowledgmentOrderActivity extends BBaseActivity implements View.OnClickListener {
    private RelativeLayout bt_confirm,bt_coupon,bt_payment;
    private CheckBox check_wallet,check_wechat,check_zfb;
    /**
     * The array starts as three nulls and is filled with the real boxes in onCreate; resetCheck
     * uses it to uncheck all three.
     */
    private CheckBox[] check = new CheckBox[3];
    private TextView tv_tilte,tv_subtitle,tv_price,tv_total,tv_balance,tv_discounts;
    private ImageView icon;
    /**
     * payType 1 is Alipay, 2 is WeChat and 3 is the wallet, as set in onClick; the default of 3
     * matches the wallet box being checked in onCreate. A discountsId of 0 means no coupon.
     */
    private int id=0,discountsId=0,payType=3;
    /**
     * Set from the addCourseOrder reply and sent with the coursePay request.
     */
    private String orderId="";
    /**
     * The course price before any discount, taken from courseDetail; it stays 0 until that reply
     * arrives.
     */
    private double currentPrice = 0;
    /**
     * disList holds the same element objects that are passed to the coupon dialog, so when the
     * callback reads isSelect it sees what that dialog's code set.
     */
    private List<DiscountListEntity.ObjectBean> disList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledgment_order);
        check_wallet = findViewById(R.id.check_wallet);
        check_wechat = findViewById(R.id.check_wechat);
        check_zfb = findViewById(R.id.check_zfb);
        bt_confirm = findViewById(R.id.bt_confirm);
        bt_coupon = findViewById(R.id.bt_coupon);
        bt_payment = findViewById(R.id.bt_payment);
        icon = findViewById(R.id.icon);
        tv_tilte = findViewById(R.id.tv_tilte);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        tv_price = findViewById(R.id.tv_price);
        tv_total = findViewById(R.id.tv_total);
        tv_balance = findViewById(R.id.tv_balance);
        tv_discounts = findViewById(R.id.tv_discounts);
        // This has to come after the findViewById calls, because before that the boxes are still
        // null.
        check = new CheckBox[]{check_wallet,check_wechat,check_zfb};
        id = getIntent().getIntExtra("id", 0);
        check_wallet.setOnClickListener(this);
        check_zfb.setOnClickListener(this);
        check_wechat.setOnClickListener(this);
        bt_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDiscounts();
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> map = new HashMap<>();
                // discountsId is left out of the request when it is 0, meaning no coupon was
                // chosen.
                if (discountsId!=0){
                    map.put("discountsId",String.valueOf(discountsId));
                }
                map.put("authentication",SPUtils.getAuthentication());
                map.put("courseId",String.valueOf(id));
                mApi.addCourseOrder(map);
            }
        });

        // Checking the wallet box here matches the default payType of 3.
        check_wallet.setChecked(true);
        HashMap<String,String> map = new HashMap<>();
        map.put("authentication",SPUtils.getAuthentication());
        map.put("id", String.valueOf(id));
        // courseDetail and getBalance are sent one after the other, and each reply is handled on
        // its own, in whatever order they arrive.
        mApi.courseDetail(map);
        mApi.getBalance(SPUtils.getAuthentication());
    }
    private void getDiscounts(){
        HashMap<String,String> map = new HashMap<>();
        map.put("authentication",SPUtils.getAuthentication());
        map.put("pageNumber","1");
        map.put("pageSize","20");
        // Only the first page of 20 coupons with type "2" is asked for.
        map.put("type","2");
        mApi.discountList(map);
    }
    @Override
    public void onNext(String s, String api) {
        try {
            JSONObject json = new JSONObject(s);
            if (json.getInt("code")==1){
                if (api.equals("getBalance")){
                    JSONObject object = new JSONObject(s);
                    String balance = object.getString("object");
                    tv_balance.setText("(钱包余额¥"+balance+")");
                }
                if (api.equals("courseDetail")){
                    CurricumDetailsEntity entity = JSON.parseObject(s,CurricumDetailsEntity.class);
                    Glide.with(this).load(entity.getObject().getImg()).apply(Utils.getGlideOptions()).into(icon);
                    tv_tilte.setText(entity.getObject().getTitle());
                    tv_subtitle.setText(entity.getObject().getBrief());
                    tv_price.setText("¥"+entity.getObject().getPrice());
                    // Kept for the coupon dialog and for the discount sums in its callback.
                    currentPrice = entity.getObject().getPrice();
                    tv_total.setText("¥"+Utils.double_00(entity.getObject().getPrice()));
                }
                if (api.equals("addCourseOrder")){
                    // The server's payMoney, not currentPrice, is the amount shown in the password
                    // dialog.
                    orderId = json.getJSONObject("object").getString("id");
                    String capital = json.getJSONObject("object").getString("payMoney");
                    // The wallet needs a password first, and the dialog's first string is sent as
                    // payPwd; if the dialog is cancelled, no payment is sent.
                    if (payType==3) {
                        new InputPayPWDialog(this, capital, new YesOrNo() {
                            @Override
                            public void yes_no(boolean yes, String... strings) {
                                if (yes){
                                    pay(strings[0],orderId);
                                }
                            }
                        });
                    }else {
                        // Alipay and WeChat need no password, so an empty one is passed and pay
                        // leaves it out.
                        pay("",orderId);
                    }
                }
                if (api.equals("coursePay")){
                    // A wallet payment is finished once this reply arrives, while Alipay and
                    // WeChat still need this reply's data to run their own payment flow.
                    if (payType==3){
                        startActivity(new Intent(this,CurriculumrPayResultActivity.class).putExtra("orderId",String.valueOf(id)));
                        finish();
                    }else {
                        otherPay(s);
                    }

                }
                if (api.equals("discountList")){
                    DiscountListEntity entity = JSON.parseObject(s,DiscountListEntity.class);
                    // The list is cleared before refilling so that pressing the coupon button
                    // again does not add the same coupons twice.
                    disList.clear();
                    disList.addAll(entity.getObject());
                    new SelectDiscountCouponDialog(this, currentPrice,entity.getObject(), new YesOrNo() {
                        @Override
                        public void yes_no(boolean yes, String... strings) {
                            if (yes){
                                if (disList.size()>0) {
                                    // There is no break, so if more than one coupon is selected,
                                    // the last one wins; for example, a currentPrice of 100 with a
                                    // discountPrice of 20 shows a total of 80 after double_00.
                                    for (int i = 0; i < disList.size(); i++) {
                                        if (disList.get(i).isSelect()) {
                                            // 选中的 discountsId
                                            discountsId = disList.get(i).getId();
                                            tv_total.setText("¥" + Utils.double_00(currentPrice - disList.get(i).getDiscountPrice()));
                                            tv_discounts.setText("-"+disList.get(i).getDiscountPrice());
                                        }
                                    }
                                }else {
                                    // Confirming with an empty coupon list clears any earlier
                                    // coupon and shows the full price again.
                                    discountsId = 0;
                                    tv_total.setText("¥" + Utils.double_00(currentPrice));
                                    tv_discounts.setText("请选择");
                                }
                            }else {
                                // Cancelling also drops the coupon and puts back the full price.
                                discountsId = 0;
                                tv_total.setText("¥" + Utils.double_00(currentPrice));
                                tv_discounts.setText("请选择");
                            }
                        }
                    });
                }
            }else {
                Toast.makeText(this,json.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        // Each case sets payType and then leaves only its own box checked, so the three boxes act
        // like radio buttons.
        switch (v.getId()){
            case R.id.check_wallet:
                payType=3;
                resetCheck();
                check_wallet.setChecked(true);
                break;
            case R.id.check_wechat:
                payType=2;
                resetCheck();
                check_wechat.setChecked(true);
                break;
            case R.id.check_zfb:
                payType=1;
                resetCheck();
                check_zfb.setChecked(true);
                break;
        }
    }

    /**
     * payPwd is added only for the wallet; the reply comes back to onNext as "coursePay".
     */
    private void pay(String pwd,String orderNo){
        HashMap<String ,String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("payType",String.valueOf(payType));
        map.put("orderId",orderNo);
        if (payType==3){
            map.put("payPwd",pwd);
        }
        mApi.coursePay(map);
    }
    //重置所有复选按钮
    private void resetCheck(){
        for (CheckBox check:check){
            check.setChecked(false);
        }
    }
    private void otherPay(String s){
        // For Alipay, the "object" field of the coursePay reply is passed to AliPay. Success opens
        // the result screen and closes this one, while failure opens the failure screen and keeps
        // this activity open.
        if (payType == 1) {//支付宝
            try {
                JSONObject json = new JSONObject(s);
                String result = json.getString("object");
                AliPay aliPay = new AliPay();
                aliPay.pay(this, result, new OnPayResult() {
                    @Override
                    public void onPayResult(boolean isPay) {
                        if (isPay) {
                            startActivity(new Intent(AcknowledgmentOrderActivity.this, CurriculumrPayResultActivity.class).putExtra("orderId",String.valueOf(id)));
                            finish();
                        } else {
                            startActivity(new Intent(AcknowledgmentOrderActivity.this, PayFailureActivity.class).putExtra("lastActivityName", getLocalClassName()));
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (payType == 2){//微信
            // WeChat gets the whole reply string, along with the result screen's name, this
            // class's simple name and the course id; what happens after payment is left to WXPay.
            WXPay wxPay = new WXPay();
            wxPay.pay(this, s, new String[]{"CurriculumrPayResultActivity", getClass().getSimpleName(),String.valueOf(id)});
        }


    }
}
