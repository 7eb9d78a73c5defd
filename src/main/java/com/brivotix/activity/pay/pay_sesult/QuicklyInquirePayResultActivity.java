/*
 * Shows the success screen after a quick inquiry is paid. One button opens LineItemActivity for
 * the paid order and the other opens InterrogationActivity, and each closes this screen after
 * starting the next one.
 */
package com.brivotix.activity.pay.pay_sesult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.home.InterrogationActivity;
import com.brivotix.activity.mine.order.LineItemActivity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.Utils;

public class QuicklyInquirePayResultActivity extends BBaseActivity {
    private LinearLayout layout_1, layout_2;
    private TextView bt_again, bt_look_order, bt_questions;
    private String orderId = "";
    boolean isCut = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickly_quire_pay_succeed);
        bt_again = (TextView) findViewById(R.id.bt_again);
        bt_look_order = (TextView) findViewById(R.id.bt_look_order);
        bt_questions = (TextView) findViewById(R.id.bt_questions);
        // This stays a string until the order button is pressed. getStringExtra gives null here
        // when the orderId extra is absent.
        orderId = getIntent().getStringExtra("orderId");
        bt_look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen receives the id under the key id. Utils.String2int converts it
                // from the stored string at click time, not in onCreate.
                startActivity(new Intent(QuicklyInquirePayResultActivity.this, LineItemActivity.class)
                        .putExtra("id", Utils.String2int(orderId)));
                finish();
            }
        });
        bt_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QuicklyInquirePayResultActivity.this, InterrogationActivity.class));
                finish();
            }
        });
    }

}
