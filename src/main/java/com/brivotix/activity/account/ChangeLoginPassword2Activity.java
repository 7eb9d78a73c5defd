/*
 * Second step of changing the login password. It takes the old password from the oldPwd extra,
 * validates the new password and its repeat, and sends both with the stored authentication through
 * editLoginPwd. On success it clears the stored authentication and password, finishes the
 * activities ActivityCollectorUtil tracks and opens the login page, so the user must log in again
 * with the new password.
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

import zuo.biao.library.util.ActivityCollectorUtil;

public class ChangeLoginPassword2Activity extends BBaseActivity implements View.OnClickListener {

    private ImageButton bt_back;
    private TextView bt_finish;
    private EditText ed_password;
    private ImageButton bt_visible;
    private EditText ed_password2;
    private ImageButton bt_visible2;

    private String oldPwd = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password2);

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_finish = (TextView) findViewById(R.id.bt_finish);
        ed_password = (EditText) findViewById(R.id.ed_password);
        bt_visible = (ImageButton) findViewById(R.id.bt_visible);
        ed_password2 = (EditText) findViewById(R.id.ed_password2);
        bt_visible2 = (ImageButton) findViewById(R.id.bt_visible2);

        oldPwd = getIntent().getStringExtra("oldPwd");
        bt_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_finish:
                // Length is measured after trimming: "  abc123  " counts 6 and passes, while " abc
                // " counts 3 and fails.
                if (ed_password.getText().toString().trim().length() < 6 || ed_password.getText().toString().trim().length() > 16) {
                    Toast.makeText(ChangeLoginPassword2Activity.this, "请输入6-16位数字,英文及下划线", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The repeat is only checked for being empty here. The equality test below
                // compares untrimmed texts, so a trailing space in only one field makes the match
                // fail.
                if (ed_password2.getText().toString().length() == 0) {
                    Toast.makeText(ChangeLoginPassword2Activity.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ed_password.getText().toString().equals(ed_password2.getText().toString())) {
                    Toast.makeText(ChangeLoginPassword2Activity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> body2 = new HashMap<>();
                // Sent trimmed, as the length check above measures it.
                body2.put("newPwd", ed_password2.getText().toString().trim());
                body2.put("oldPwd", oldPwd);
                // The session token from SPUtils identifies the user, and oldPwd is the value the
                // first step passed on.
                body2.put("authentication", SPUtils.getAuthentication());
                mApi.editLoginPwd(body2);
                break;
        }
    }

    @Override
    public void onNext(String data, String TAG) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getInt("code") == 1) {
                if (TAG.equals("editLoginPwd")) {
                    // Clearing AUTHENTICATION and USER_PW ends the stored session, so it cannot be
                    // reused after the password change.
                    SPUtils.setParam("AUTHENTICATION", "");
                    SPUtils.setParam("USER_PW", "");
                    Intent mIntent = new Intent();
                    // Closes the screens ActivityCollectorUtil tracks before starting the login
                    // page, so back does not lead into the old session's screens.
                    ActivityCollectorUtil.finishAllActivity();
                    mIntent.setClass(ChangeLoginPassword2Activity.this, LoginActivity.class);
                    startActivity(mIntent);
                }
            } else {
                Toast.makeText(ChangeLoginPassword2Activity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
