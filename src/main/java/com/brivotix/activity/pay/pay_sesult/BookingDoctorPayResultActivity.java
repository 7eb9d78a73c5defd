/*
 * Shows the success screen after a doctor booking is paid, with buttons that open the booking's
 * order details or start a consultation with the same doctor. onCreate copies the order id, doctor
 * id and doctor type from the starting Intent into fields that the click listeners read later.
 */
package com.brivotix.activity.pay.pay_sesult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.home.BookingConsultActivity;
import com.brivotix.activity.mine.order.BookingOrderDetailsActivity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.Utils;

public class BookingDoctorPayResultActivity extends BBaseActivity {
    private LinearLayout layout_1, layout_2;
    private TextView bt_again, bt_look_order, bt_questions;
    private String orderId = "";
    private long doctorId = 0;
    private int doctorType = 0;
    boolean isCut = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which return null until it
        // is inflated.
        setContentView(R.layout.activity_pay_succeed);
        bt_again = (TextView) findViewById(R.id.bt_again);
        bt_look_order = (TextView) findViewById(R.id.bt_look_order);
        bt_questions = (TextView) findViewById(R.id.bt_questions);
        // getStringExtra returns null when no orderId extra was sent, replacing the empty default.
        orderId = getIntent().getStringExtra("orderId");
        doctorId = getIntent().getLongExtra("doctorId", 0);
        doctorType = getIntent().getIntExtra("doctorType", 0);
        bt_look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BookingDoctorPayResultActivity.this, BookingOrderDetailsActivity.class)
                        .putExtra("id", Utils.String2int(orderId)));
                finish();
            }
        });
        bt_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the order button, this leaves the result screen open, so backing out of
                // the consultation returns here.
                startActivity(new Intent(BookingDoctorPayResultActivity.this, BookingConsultActivity.class)
                        .putExtra("doctorId", doctorId).putExtra("doctorType", doctorType));
            }
        });
    }

}
