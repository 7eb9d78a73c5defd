/*
 * Second step of resetting the payment password. It takes the phone and code checked on the
 * previous screen from the intent extras and validates two password entries. It then sends them
 * with the stored authentication token to mApi.forgetPayPwd. A success response shows a toast and
 * closes the screen, and any other code shows the server's message.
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

public class ForgetPayPwActivity_2 extends BBaseActivity implements View.OnClickListener {

    private ImageButton bt_back;        // 返回键
    private TextView bt_finish;
    private EditText ed_password;   // 输入支付密码
    private ImageButton bt_visible; // 可见不可见
    private EditText ed_password2;  // 再次输入密码
    private ImageButton bt_visible2;//可见不可见
    private String oldCode = "";
    private String oldPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pay_pw_2);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_finish = findViewById(R.id.bt_finish);
        ed_password = findViewById(R.id.ed_password);
        bt_visible = findViewById(R.id.bt_visible);
        ed_password2 = findViewById(R.id.ed_password2);
        bt_visible2 = findViewById(R.id.bt_visible2);
        // getStringExtra returns null for a missing key, so a launch without these extras replaces
        // the "" defaults with null.
        oldCode = getIntent().getStringExtra("oldCode");
        oldPhone = getIntent().getStringExtra("oldPhone");
        bt_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_finish:
                // The length bounds are inclusive: 6 and 16 characters pass, while 5 or 17 show
                // the toast and stop.
                if (ed_password.getText().toString().length() < 6 || ed_password.getText().toString().length() >16){
                    Toast.makeText(this , "请输入6-16位数字,英文及下划线" , Toast.LENGTH_SHORT).show();
                    return;
                }
                // The checks run in a fixed order, each returning early: the length of the first
                // entry, then an empty second entry, then whether the two match.
                if (ed_password2.getText().toString().length() == 0){
                    Toast.makeText(this , "请再次输入密码" , Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ed_password.getText().toString().equals(ed_password2.getText().toString())){
                    Toast.makeText(this , "两次密码输入不一致" , Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                // A HashMap keeps the last value put for a key, so the untrimmed value put below
                // is the one sent as newPwd.
                map.put("newPwd" ,ed_password2.getText().toString().trim());
                map.put("phone" , oldPhone);
                map.put("code" , oldCode);
                map.put("newPwd" , ed_password2.getText().toString());
                map.put("authentication",SPUtils.getAuthentication());
                mApi.forgetPayPwd(map);
                break;
        }

    }

    @Override
    public void onNext(String json, String apiName) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only a code of 1 for forgetPayPwd closes the screen; any other code leaves the
            // entries in place so the user can try again.
            if (jsonObject.getInt("code") == 1){
                if (apiName.equals("forgetPayPwd")){
                    Toast.makeText(this , "修改成功" , Toast.LENGTH_SHORT).show();
                    finish();
                }

            }else {
                Toast.makeText(this , jsonObject.getString("message") , Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
