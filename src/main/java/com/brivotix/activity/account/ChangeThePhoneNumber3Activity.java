/*
 * Shows the third phone-change screen. onCreate only inflates its layout and keeps a reference to
 * the back button, so the screen holds no request or response handling of its own.
 */
package com.brivotix.activity.account;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;

import com.brivotix.R;

/**更换手机号
 */

public class ChangeThePhoneNumber3Activity extends AppCompatActivity {
    private ImageButton bt_back;        // 返回键
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_the_phone_number3);
        bt_back = findViewById(R.id.bt_back);

    }
}
