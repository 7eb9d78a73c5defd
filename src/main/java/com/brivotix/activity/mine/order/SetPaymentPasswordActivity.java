/*
 * Shows the payment-password layout and looks up its back button, finish button, two password
 * fields and the visibility toggle for each field. No listeners or input handling are attached in
 * this class.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.util.BBaseActivity;

public class SetPaymentPasswordActivity extends BBaseActivity {


    private ImageButton bt_back;
    private EditText ed_password;
    private ImageButton bt_visible;
    private EditText ed_password2;
    private ImageButton bt_visible2;
    private TextView bt_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_payment_password);

        bt_back = findViewById(R.id.bt_back);
        bt_finish = findViewById(R.id.bt_finish);
        ed_password = findViewById(R.id.ed_password);
        bt_visible = findViewById(R.id.bt_visible);
        ed_password2 = findViewById(R.id.ed_password2);
        bt_visible2 = findViewById(R.id.bt_visible2);
    }
}
