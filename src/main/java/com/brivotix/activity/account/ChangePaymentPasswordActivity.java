/*
 * First step of changing the payment password. It sends the entered password to checkOldPayPwd
 * and, only when the server accepts it, opens ChangePaymentPassword2Activity with that password as
 * oldPwd. checkedOldPwd carries the value from the click to the reply. A rejected password is
 * shown in an OnlyContextDialog and the page stays open for another try.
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
import com.brivotix.view.dialog.OnlyContextDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePaymentPasswordActivity extends BBaseActivity implements View.OnClickListener {

    private ImageButton bt_back;
    private TextView bt_next;
    private EditText ed_password;
    /**
     * Holds the last value sent for checking; it is null until the first send.
     */
    private String checkedOldPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_payment_password);

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_next = (TextView) findViewById(R.id.bt_next);
        ed_password = (EditText) findViewById(R.id.ed_password);

        bt_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                // Only emptiness is checked here; the server decides whether the password is
                // correct.
                if(ed_password.getText().toString().length()>0){
                    HashMap<String,String> body = new HashMap<>();
                    body.put("authentication",SPUtils.getAuthentication());
                    checkedOldPwd = ed_password.getText().toString();
                    body.put("oldPwd", checkedOldPwd);
                    mApi.checkOldPayPwd(body);
                }else{
                    Toast.makeText(this,"请输入正确的密码",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onNext(String data, String TAG) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.getInt("code")==1){
                if(TAG.equals("checkOldPayPwd")){
                    Intent intent = new Intent();
                    intent.setClass(ChangePaymentPasswordActivity.this,ChangePaymentPassword2Activity.class);
                    // Pass on the value that was sent for checking, not the field's current text.
                    intent.putExtra("oldPwd",checkedOldPwd);
                    startActivity(intent);
                    // finish() drops this page, so back from step two skips the check.
                    finish();
                }
            }else{
                // A failure keeps this page open, so the user can correct the password and check
                // again.
                new OnlyContextDialog(ChangePaymentPasswordActivity.this,jsonObject.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
