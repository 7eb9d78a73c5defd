/*
 * Shows a doctor's bookable days with their time slots and returns the user's choice to the
 * caller. onCreate reads the doctor id, sets up the list, and requests the doctor's appointment
 * times. onNext parses a successful reply, drops days that have no slots, and hands the rest to
 * the adapter. Leaving through the back button or system back first stores the adapter's selected
 * date, time and weekday as the result with code 2.
 */
package com.brivotix.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.home.entity.BookingTimeEntity;
import com.brivotix.adapter.SelectTimeListAdapter;
import com.brivotix.util.BBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

public class SelectTimeActivity extends BBaseActivity {
    private ImageButton bt_back;
    private RecyclerView listview;
    private SelectTimeListAdapter mListAdapter;
    private long doctorId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);
        bt_back = findViewById(R.id.bt_back);
        listview = findViewById(R.id.listview);
        // If the caller omits "doctorId", the times for id 1 are requested.
        doctorId = getIntent().getLongExtra("doctorId", 1);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(manager);
        mListAdapter = new SelectTimeListAdapter(this);
        listview.setAdapter(mListAdapter);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish, or the caller would not receive the
                // selection.
                returnData();
                finish();
            }
        });
        // mApi is inherited; its reply is routed to onNext with the tag "doctorApointmentTime".
        mApi.doctorApointmentTime(String.valueOf(doctorId));
    }
    @Override
    public void onNext(String result, String mothead) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("code") == 1) {
                if (mothead.equals("doctorApointmentTime")) {
                    // The whole raw reply is passed on and parsed again as a typed entity.
                    timeAdjust(result);
                }
            } else {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void timeAdjust(String result) {
        BookingTimeEntity bookingTimeEntity = JSON.parseObject(result, BookingTimeEntity.class);
        // Copying into a new list means the removals below edit the copy rather than the list
        // getObject returned; getObject must not be null.
        List<BookingTimeEntity.ObjectBean> timeLists = new ArrayList<>();
        timeLists.addAll(bookingTimeEntity.getObject());
        Iterator<BookingTimeEntity.ObjectBean> iterator = timeLists.iterator();
        // Removing through the iterator is what allows deletion during the loop; list.remove
        // inside a for-each would throw ConcurrentModificationException. For example, 7 days with
        // 2 empty leave 5 rows.
        while (iterator.hasNext()) {
            BookingTimeEntity.ObjectBean day = iterator.next();
            if (day.getTimeList().size() == 0)
                iterator.remove();
        }

        mListAdapter.setData(timeLists);
    }

    public void returnData() {
        Intent i = new Intent();
        // The extras hold whatever the adapter currently has, even if the user picked nothing.
        i.putExtra("select_date", mListAdapter.getSelect_date());
        i.putExtra("select_time", mListAdapter.getSelect_time());
        i.putExtra("select_week", mListAdapter.getSelect_week());
        // The caller sees result code 2 rather than RESULT_OK.
        setResult(2, i);
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity.
        returnData();
        super.onBackPressed();
    }
}
