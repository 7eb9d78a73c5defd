/*
 * First step of changing the bound phone number. The user enters the current phone, requests a
 * verification code, then submits that code for checking. Clicks on the send and finish views
 * build request maps and pass them to mApi, and the server's answers come back through onNext
 * keyed by apiName. A successful check hands the phone and code to ChangeThePhoneNumber2Activity
 * as extras and closes this screen.
 */
package com.brivotix.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.util.BBaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeThePhoneNumberActivity extends BBaseActivity implements View.OnClickListener {
    private ImageButton bt_back;        // 返回键
    private TextView bt_finish;     // 更换手机号
    private EditText ed_phone;      // 手机
    private TextView bt_sendcode;   // 发送验证码
    private EditText ed_code;       // 验证码
    private String verification = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_the_phone_number);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_finish = findViewById(R.id.bt_finish);
        ed_phone = findViewById(R.id.ed_phone);
        bt_sendcode = findViewById(R.id.bt_sendcode);
        ed_code = findViewById(R.id.ed_code);
        // Only the send and finish views get this activity as listener, so onClick's switch needs
        // only their two ids.
        bt_sendcode.setOnClickListener(this);
        bt_finish.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sendcode:
                // The phone is checked only by length: exactly 11 characters sends the request,
                // and a 10- or 12-character entry shows the toast with no request.
                if (ed_phone.getText().toString().length() == 11){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone" , ed_phone.getText().toString());
                    map.put("type" , "4");
                    map.put("userType" , "1");
                    mApi.send_verification(map);
                }else {
                    Toast.makeText(this , "请输入正确的手机号码" , Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_finish:
                // Any non-empty code is sent. The phone is read from the field again here, so
                // editing it after asking for a code sends the edited number.
                if (ed_code.getText().toString().length() > 0){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone" , ed_phone.getText().toString());
                    map.put("registerCode" , ed_code.getText().toString());
                    mApi.check_verification(map);
                }else {
                    Toast.makeText(this , "请输入正确的验证码" , Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onNext(String json, String apiName) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A code of 1 counts as success and any other code shows the server's message. If
            // "code" or "message" is missing, the JSONException is caught below and nothing is
            // shown.
            if (jsonObject.getInt("code") == 1) {
                // A successful send_verification leaves the screen unchanged.
                if (apiName.equals("send_verification")) {

                }
                if (apiName.equals("check_verification")) {
                    Intent intent = new Intent();
                    intent.setClass(ChangeThePhoneNumberActivity.this, ChangeThePhoneNumber2Activity.class);
                    // The extras are read from the fields when the response arrives, not when the
                    // request was made.
                    intent.putExtra("oldPhone", ed_phone.getText().toString());
                    intent.putExtra("oldCode", ed_code.getText().toString());
                    startActivity(intent);
                    // Finishing removes this screen, so pressing back on the next step does not
                    // return here.
                    finish();
                }
            } else {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
