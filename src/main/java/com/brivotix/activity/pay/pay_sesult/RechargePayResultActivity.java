/*
 * Shows the success screen after an account recharge is paid. It reads no Intent extras, and its
 * bt_look_order button opens FinancialDetailsActivity.
 */
package com.brivotix.activity.pay.pay_sesult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.account.FinancialDetailsActivity;
import com.brivotix.util.BBaseActivity;

public class RechargePayResultActivity extends BBaseActivity {
    private LinearLayout layout_1, layout_2;
    private TextView bt_again, bt_look_order, bt_questions;
    boolean isCut = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set first so the findViewById lookups below find the recharge layout's views.
        setContentView(R.layout.activity_recharge_pay_succeed);
        bt_again = (TextView) findViewById(R.id.bt_again);
        bt_look_order = (TextView) findViewById(R.id.bt_look_order);
        bt_questions = (TextView) findViewById(R.id.bt_questions);
        bt_look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RechargePayResultActivity.this, FinancialDetailsActivity.class));
                // Finishing after the start removes this screen from the back stack, so Back from
                // the financial details does not show the success page again.
                finish();
            }
        });
    }

}
