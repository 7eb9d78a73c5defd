/*
 * Shows the success screen after a shopping-cart order is paid. One button opens
 * OrderDetailsActivity for the paid order. The other closes this screen and the earlier shopping
 * screens by name, and sets the shared static field Constant.select_tab before finishing.
 */
package com.brivotix.activity.pay.pay_sesult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.mine.order.OrderDetailsActivity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.Constant;
import com.brivotix.util.Utils;

import zuo.biao.library.util.ActivityCollectorUtil;

public class ShoppCarPayResultActivity extends BBaseActivity {
    private LinearLayout layout_1, layout_2;
    private TextView bt_again, bt_look_order, bt_questions;
    private String orderId = "";
    boolean isCut = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay_succeed);
        bt_again = (TextView) findViewById(R.id.bt_again);
        bt_look_order = (TextView) findViewById(R.id.bt_look_order);
        bt_questions = (TextView) findViewById(R.id.bt_questions);
        // This is null when the caller sent no orderId extra, and it is converted to a number only
        // when the order button is clicked.
        orderId = getIntent().getStringExtra("orderId");
        bt_look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShoppCarPayResultActivity.this, OrderDetailsActivity.class)
                        .putExtra("id",Utils.String2int(orderId)));
                finish();
            }
        });
        bt_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close the shopping screens and select tab 2 on the main page
                ActivityCollectorUtil.finishActivity("CommodityDetailsActivity");
                ActivityCollectorUtil.finishActivity("MallOrdersActivity");
                // The targets are given as plain strings, so a renamed class is not caught at
                // compile time.
                ActivityCollectorUtil.finishActivity("OrderDetailsActivity");
                // The value lives in a static field, so it outlasts this activity and stays set
                // for the rest of the process until something assigns it again.
                Constant.select_tab = 2;
                finish();
            }
        });
    }

}
