/*
 * Second step of changing the payment password. It reads the already checked old password from the
 * oldPwd extra and requires the new one to be 6-16 characters and entered the same way twice. It
 * then sends editPayPwd with the stored authentication. Success shows a toast and closes the page;
 * a failure code shows the server's message and keeps the input so the user can try again.
 */
package com.brivotix.activity.account;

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

public class ChangePaymentPassword2Activity extends BBaseActivity implements View.OnClickListener {

    private ImageButton bt_back;
    private TextView bt_finish;
    private EditText ed_password;
    private EditText ed_password2;

    private String oldPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_payment_password2);

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_finish = (TextView) findViewById(R.id.bt_finish);
        ed_password = (EditText) findViewById(R.id.ed_password);
        ed_password2 = (EditText) findViewById(R.id.ed_password2);

        oldPwd = getIntent().getStringExtra("oldPwd");


        bt_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_finish:
                // Unlike the login-password page, the length is not trimmed here: "  12345" counts
                // 7 and passes, and the spaces are sent as part of the password.
                if (ed_password.getText().toString().length() < 6 || ed_password.getText().toString().length() > 16) {
                    Toast.makeText(ChangePaymentPassword2Activity.this, "请输入6-16位数字,英文及下划线", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ed_password2.getText().toString().length() == 0) {
                    Toast.makeText(ChangePaymentPassword2Activity.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The raw texts must match exactly, so "123456" and "123456 " differ.
                if (!ed_password2.getText().toString().equals(ed_password.getText().toString())) {
                    Toast.makeText(ChangePaymentPassword2Activity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> body = new HashMap<>();
                // Both fields are equal at this point, so either one gives the same value.
                body.put("newPwd", ed_password2.getText().toString());
                body.put("oldPwd", oldPwd);
                body.put("authentication", SPUtils.getAuthentication());
                mApi.editPayPwd(body);

                break;
        }
    }

    @Override
    public void onNext(String data, String TAG) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Only code 1 counts as success. Unlike the login password change, the stored session
            // is kept.
            if (jsonObject.getInt("code") == 1) {
                if (TAG.equals("editPayPwd")) {
                    Toast.makeText(ChangePaymentPassword2Activity.this,"支付密码修改成功",Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(ChangePaymentPassword2Activity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
