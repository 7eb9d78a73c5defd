/*
 * Shows shipment tracking for the order whose "id" comes from the launching intent. onCreate sets
 * up a vertical list and requests logistics once. The base class delivers the reply to onNext,
 * which routes a code-1 logistics response to shoeDetails and toasts the server message otherwise.
 * shoeDetails fills the carrier name, the tracking number and the list of tracking entries. When
 * there are no entries, it reveals an error label carrying the server's message.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.LogisticsInfoEntity;
import com.brivotix.adapter.CheckTheLogisticsAdapter;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckTheLogisticsActivity extends BBaseActivity {
    private ImageButton bt_back;
    private TextView bt_submit;
    private TextView tv_name;
    private TextView tv_numbers;
    private RecyclerView address_list;
    CheckTheLogisticsAdapter mCheckTheLogisticsAdapter;
    private int id;
    private TextView tv_logistics_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_the_logistics);
        bt_back = findViewById(R.id.bt_back);
        bt_submit = findViewById(R.id.bt_submit);
        tv_name = findViewById(R.id.tv_name);
        tv_numbers = findViewById(R.id.tv_numbers);
        tv_logistics_error = findViewById(R.id.tv_logistics_error);
        address_list = findViewById(R.id.address_list);
        mCheckTheLogisticsAdapter = new CheckTheLogisticsAdapter(this);
        address_list.setAdapter(mCheckTheLogisticsAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        address_list.setLayoutManager(linearLayoutManager);
        // If the extra is missing, the id is 0 and is still sent in the logistics request.
        id = getIntent().getIntExtra("id", 0);
        Map<String, String> params = new HashMap<>();
        params.put("authentication", SPUtils.getAuthentication());
        params.put("id", String.valueOf(id));
        mApi.logistics(params);
    }

    @Override
    public void onNext(String result, String method) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("code") == 1) {
                if (method.equals("logistics")) {
                    shoeDetails(result);
                }
            } else {
                Toast.makeText(CheckTheLogisticsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void shoeDetails(String result) {
        LogisticsInfoEntity logisticsInfoEntity = JSON.parseObject(result, LogisticsInfoEntity.class);
        // The adapter receives the entries before the emptiness check, so an empty list still
        // replaces anything shown before.
        mCheckTheLogisticsAdapter.setData(logisticsInfoEntity.getObject().getData());
        tv_name.setText(logisticsInfoEntity.getObject().getCom());
        tv_numbers.setText(logisticsInfoEntity.getObject().getNu());
        // The error label appears for an empty entry list. It also appears when reading the list
        // throws, for instance when the entries are absent. In both cases it shows the response's
        // message field. Nothing here hides the label again.
        try {
            if (logisticsInfoEntity.getObject().getData().size() == 0) {
                tv_logistics_error.setVisibility(View.VISIBLE);
                tv_logistics_error.setText(logisticsInfoEntity.getObject().getMessage());
            }
        } catch (Exception e) {
            tv_logistics_error.setVisibility(View.VISIBLE);
            tv_logistics_error.setText(logisticsInfoEntity.getObject().getMessage());
        }
    }
}
