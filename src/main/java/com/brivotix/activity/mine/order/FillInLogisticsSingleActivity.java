/*
 * Collects a carrier and a waybill number for an after-sale and records them with writeLogistics.
 * The carrier comes back from SelectLogisticsActivity through onActivityResult into logisticsId
 * and logisticsName. onClick treats every click other than the select button as a submit and first
 * checks that a carrier was chosen and a number was typed. On success the server's message is
 * shown and the screen closes.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The waybill of goods sent back for an after-sale (int extra "id"): the company is chosen in
 * SelectLogisticsActivity (result code 102), the number typed here, and writeLogistics records them.
 */
public class FillInLogisticsSingleActivity extends BBaseActivity implements View.OnClickListener {
    /**
     * Request code for the carrier picker, whose result returns with code 102.
     */
    private static final int REQUESTCODE = 101;
    private TextView tv_logistics;
    private EditText ed_number;
    /**
     * An empty name means no carrier has been chosen yet, which blocks submitting.
     */
    private String logisticsName = "";
    /**
     * Stays 0 until the picker returns.
     */
    private int logisticsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in_logistics_single);
        tv_logistics = findViewById(R.id.tv_logistics);
        ed_number = findViewById(R.id.ed_number);
        findViewById(R.id.bt_select_logistics).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_select_logistics) {
            startActivityForResult(new Intent(this, SelectLogisticsActivity.class), REQUESTCODE);
            return;
        }
        // Only two views have listeners here, so any click that is not the select button is the
        // submit button.
        if (logisticsName.isEmpty()) {
            Toast.makeText(this, "请选择物流公司", Toast.LENGTH_SHORT).show();
            return;
        }
        // Trimming rejects a number made only of spaces, and the same trimmed text is what gets
        // sent.
        if (ed_number.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "请填写物流单号", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        // The after-sale id comes from the incoming Intent and is sent as 0 when the extra is
        // absent.
        map.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
        map.put("logisticsId", String.valueOf(logisticsId));
        map.put("logisticsName", logisticsName);
        map.put("logisticsNo", ed_number.getText().toString().trim());
        mApi.writeLogistics(map);
    }

    @Override
    public void onNext(String resulte, String method) {
        try {
            JSONObject object = new JSONObject(resulte);
            if (object.getInt("code") != 1) {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (method.equals("writeLogistics")) {
                // The success toast shows the server's own message rather than fixed text.
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE && resultCode == 102) {
            // The picker's extras are read as "logisticesId" and "logisticesName", and these keys
            // must match the ones the picker puts.
            logisticsId = data.getIntExtra("logisticesId", 0);
            logisticsName = data.getStringExtra("logisticesName");
            tv_logistics.setText(logisticsName);
        }
    }
}
