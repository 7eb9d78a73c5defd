/*
 * Shows the status layout and looks up its back button, attaching no click listener to it here.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.util.BBaseActivity;

public class StatusActivity extends BBaseActivity {


    private ImageButton bt_back;
    private TextView tv_statel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);


        bt_back = findViewById(R.id.bt_back);
    }


}
