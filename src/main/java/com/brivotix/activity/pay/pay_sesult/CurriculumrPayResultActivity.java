/*
 * Shows the success screen after a course purchase is paid, with one button that opens
 * CurriculumOrderActivity and one that opens InterrogationActivity. Both buttons close this
 * screen, so Back does not return to it.
 */
package com.brivotix.activity.pay.pay_sesult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.home.InterrogationActivity;
import com.brivotix.activity.mine.order.CurriculumOrderActivity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.Utils;

public class CurriculumrPayResultActivity extends BBaseActivity {
    private LinearLayout layout_1, layout_2;
    private TextView bt_again, bt_look_order, bt_questions;
    private String orderId = "";
    boolean isCut = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_course_result_succeed);
        bt_again = (TextView) findViewById(R.id.bt_again);
        bt_look_order = (TextView) findViewById(R.id.bt_look_order);
        bt_questions = (TextView) findViewById(R.id.bt_questions);
        // The order id arrives as a string. It is null if the extra is missing, and it is
        // converted with Utils.String2int only when the button is pressed.
        orderId = getIntent().getStringExtra("orderId");
        bt_look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The converted id goes under the key course_id, and selectTab 1 is passed
                // alongside it for the target screen to read.
                startActivity(new Intent(CurriculumrPayResultActivity.this, CurriculumOrderActivity.class)
                        .putExtra("course_id", Utils.String2int(orderId)).putExtra("selectTab", 1));
                finish();
            }
        });
        bt_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CurriculumrPayResultActivity.this, InterrogationActivity.class));
                finish();
            }
        });
    }

}
