/*
 * Second step of changing the bound phone number. It receives the old phone number and its
 * verification code as extras and lets the user request a code for a new number. It then sends the
 * old and new numbers and codes, with the stored authentication, to updatePhone. On success it
 * opens ChangeThePhoneNumber3Activity and finishes; a failure code from either request shows the
 * server's message.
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
import com.brivotix.util.SPUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeThePhoneNumber2Activity extends BBaseActivity implements View.OnClickListener {

    private ImageButton bt_back;
    private TextView bt_binding;
    private TextView bt_sendcode2;
    private EditText ed_phone;
    private EditText ed_code;


    /**
     * Both values come from the previous step's extras and are sent unchanged. getStringExtra
     * returns null for a missing extra, which replaces these empty defaults.
     */
    private String oldPhone = "";
    private String oldCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_the_phone_number2);

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_binding = (TextView) findViewById(R.id.bt_binding);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        bt_sendcode2 = (TextView) findViewById(R.id.bt_sendcode2);
        ed_code = (EditText) findViewById(R.id.ed_code);


        oldPhone = getIntent().getStringExtra("oldPhone");
        oldCode = getIntent().getStringExtra("oldCode");

        bt_sendcode2.setOnClickListener(this);
        bt_binding.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sendcode2:
                // Only the length is checked, so any 11 characters pass.
                if (ed_phone.getText().toString().length() == 11) {
                    HashMap<String, String> body = new HashMap<>();
                    body.put("phone", ed_phone.getText().toString());
                    body.put("type", "4");
                    body.put("userType", "1");
                    mApi.send_verification(body);
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.bt_binding:

                // Only the code is checked for being non-empty. The new number is sent as typed,
                // and the server decides whether the number and code belong together.
                if (ed_code.getText().toString().length() > 0) {
                    HashMap<String, String> body = new HashMap<>();
                    body.put("oldPhone", oldPhone);
                    body.put("oldCode", oldCode);
                    body.put("newPhone", ed_phone.getText().toString());
                    body.put("newCode", ed_code.getText().toString());
                    body.put("authentication", SPUtils.getAuthentication());
                    mApi.updatePhone(body);
                } else {
                    Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onNext(String data, String TAG) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.getInt("code")==1){
                TAG.equals("send_verification");
                // A successful send_verification reply leads nowhere; only updatePhone moves on to
                // the next step.
                if(TAG.equals("updatePhone")){
                    Intent intent = new Intent();
                    intent.setClass(this,ChangeThePhoneNumber3Activity.class);
                    startActivity(intent);
                    // finish() keeps this step off the back stack once the number has changed.
                    finish();
                }
            }else{
                Toast.makeText(this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
