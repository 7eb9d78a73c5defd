/*
 * Shows a payment failure screen with retry and give-up choices. Retry closes only this screen.
 * The back button and system back also pass lastActivityName, which the pay screens set to their
 * local class name, to ActivityCollectorUtil.finishActivity.
 */
package com.brivotix.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.util.BBaseActivity;

import zuo.biao.library.util.ActivityCollectorUtil;

/**
 *  支付失败activity
 */
public class PayFailureActivity extends BBaseActivity{
    private String lastActivityName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failure);
        TextView bt_again=findViewById(R.id.bt_again);


        lastActivityName = getIntent().getStringExtra("lastActivityName");

        bt_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityCollectorUtil.finishActivity(lastActivityName);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first, and then the named pay screen is passed
        // on to be closed too.
        super.onBackPressed();
        ActivityCollectorUtil.finishActivity(lastActivityName);
    }
}
