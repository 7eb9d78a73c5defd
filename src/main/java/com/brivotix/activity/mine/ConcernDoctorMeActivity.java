/*
 * Builds a screen with a back button, two text buttons and a list of doctors. It only finds the
 * views and attaches a ConcernAboutMeAdapter with a vertical linear layout manager. It sets no
 * click listeners and makes no data request, so the list shows whatever the adapter provides on
 * its own.
 */
package com.brivotix.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.adapter.ConcernAboutMeAdapter;
import com.brivotix.util.BBaseActivity;

public class ConcernDoctorMeActivity extends BBaseActivity {

    private ImageButton bt_back;
    private TextView bt_listen, bt_advisory;
    private RecyclerView doctor_list;
    ConcernAboutMeAdapter mConcernAboutMeAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concern_about_me);
        bt_back = findViewById(R.id.bt_back);
        bt_listen = findViewById(R.id.bt_listen);
        bt_advisory = findViewById(R.id.bt_advisory);
        doctor_list = findViewById(R.id.doctor_list);

        // The activity is passed as the adapter's context.
        mConcernAboutMeAdapter = new ConcernAboutMeAdapter(this);
        doctor_list.setAdapter(mConcernAboutMeAdapter);
        // Rows are stacked vertically, one doctor per row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        doctor_list.setLayoutManager(layoutManager);


    }
}
