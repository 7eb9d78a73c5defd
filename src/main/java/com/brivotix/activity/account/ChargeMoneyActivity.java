/*
 * Shows one payment record. onCreate reads the record id from the launching intent, and getData
 * sends that id with the stored authentication token to mApi.paymentDetail. onNext parses the
 * response into ChargeMoneyEntity and fills the text views with the serial number, the type text,
 * the optional order number, the signed amount, the payment method and the creation date. A code
 * other than 1 shows the server message, while onError leaves the views as laid out.
 */
package com.brivotix.activity.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.account.entity.ChargeMoneyEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

/**账户明细
 */

public class ChargeMoneyActivity extends BBaseActivity {

    private ImageButton bt_back;
    private TextView tv_total_price;
    private TextView tv_serial_number;
    private TextView tv_serial_type;
    private TextView tv_payment_mode;
    private TextView tv_order_time;
    private TextView tv_order_number;
    private RelativeLayout layout_order;
    private RechargeSheetListAdapter mRechargeSheetListAdapter;
    private int id;
    private ChargeMoneyEntity.ObjectBean detailBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_money);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_serial_number = (TextView) findViewById(R.id.tv_serial_number);
        tv_serial_type = (TextView) findViewById(R.id.tv_serial_type);
        tv_payment_mode = (TextView) findViewById(R.id.tv_payment_mode);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        layout_order = (RelativeLayout) findViewById(R.id.layout_order);
        // A missing "id" extra falls back to 0, and that value is still sent to the server as "0".
        id = getIntent().getIntExtra("id" , 0);
        mRechargeSheetListAdapter = new RechargeSheetListAdapter(this);
        LinearLayoutManager selectCourseListManager = new LinearLayoutManager(this);
        selectCourseListManager.setOrientation(LinearLayoutManager.VERTICAL);

        getData();
    }

    /**
     * 获取明细
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The answer arrives asynchronously in onNext with the apiName "paymentDetail".
        map.put("authentication" , SPUtils.getAuthentication());
        map.put("id" , String.valueOf(id));
        mApi.paymentDetail(map);
    }

    @Override
    public void onNext(String json, String apiName) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 1){
                if (apiName.equals("paymentDetail")){
                    // The whole body is parsed a second time into the entity; the JSONObject above
                    // is used only for the code and message.
                    ChargeMoneyEntity entity = JSON.parseObject(json, ChargeMoneyEntity.class);
                    tv_serial_number.setText(entity.getObject().getSn());
                    tv_serial_type.setText(entity.getObject().getUserCauseStr());
                    // getOrderNum must not be null at this point. An empty string hides the order
                    // row, and any other value shows the row with that number.
                    if (!entity.getObject().getOrderNum().isEmpty()){
                        layout_order.setVisibility(View.VISIBLE);
                        tv_order_number.setText(entity.getObject().getOrderNum());
                    }else {
                        layout_order.setVisibility(View.GONE);
                    }

                    // A userType of 1 adds a "+" prefix and any other value adds "-". For example,
                    // amount 50 with userType 2 shows "-50".
                    if (entity.getObject().getUserType() == 1){
                        tv_total_price.setText("+" + entity.getObject().getAmount());
                    }else {
                        tv_total_price.setText("-" + entity.getObject().getAmount());
                    }
                    // payWay values 1, 2 and 3 each select a fixed label. Any other value leaves
                    // whatever text the view already had.
                    if (entity.getObject().getPayWay() == 1){
                        tv_payment_mode.setText("支付宝");
                    }else if (entity.getObject().getPayWay() == 2){
                        tv_payment_mode.setText("微信");
                    }else if (entity.getObject().getPayWay() == 3){
                        tv_payment_mode.setText("余额");
                    }

                    tv_order_time.setText(entity.getObject().getCreateDate());
                }
            }else {
                Toast.makeText(this , jsonObject.getString("message") , Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Network errors are ignored here: no toast is shown and no view changes.
     */
    @Override
    public void onError(ApiException e, String apiName) {
    }


}
