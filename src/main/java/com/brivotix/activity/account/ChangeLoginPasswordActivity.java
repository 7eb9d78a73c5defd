/*
 * Reads the current login password and hands it to ChangeLoginPassword2Activity as the oldPwd
 * extra, then closes itself. An empty field shows the length hint and the user stays on this page;
 * any non-empty text moves on.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of changing the login password: passes the entered password to the next page, whose
 * request the server checks it with.
 */
public class ChangeLoginPasswordActivity extends BBaseActivity implements View.OnClickListener {

    private ImageButton bt_back;
    private TextView bt_next;
    private EditText ed_password;
    private ImageButton bt_visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_next = (TextView) findViewById(R.id.bt_next);
        ed_password = (EditText) findViewById(R.id.ed_password);
        bt_visible = (ImageButton) findViewById(R.id.bt_visible);

        bt_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                // Any non-empty text passes, even a single character. The length rule is applied
                // only to the new password, in the next step.
                if(ed_password.getText().toString().length()>0){
                    // The server checks the old password when the next page sends it with the new
                    // one; no password is kept on the device.
                    Intent intent = new Intent();
                    intent.setClass(this,ChangeLoginPassword2Activity.class);
                    intent.putExtra("oldPwd",ed_password.getText().toString());
                    startActivity(intent);
                    // finish() keeps this page off the back stack, so back from the second step
                    // returns to the page before this one.
                    finish();
                }else{
                    Toast.makeText(this,"请输入6-16位数字,英文及下划线",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onNext(String data, String TAG) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A code other than 1 shows the server's message. The editLoginPwd branch opens the
            // second step without an oldPwd extra.
            if(jsonObject.getInt("code")==1){
                if(TAG.equals("editLoginPwd")){
                    Intent intent = new Intent();
                    intent.setClass(this,ChangeLoginPassword2Activity.class);
                    startActivity(intent);
                }
            }else{
                Toast.makeText(this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
