/*
 * Lets the user pick a pay password by typing it twice, with an eye button on each field that
 * switches it between masked and plain. On finish, the first entry must be exactly six ASCII
 * digits and must equal the second. The password is then sent with the saved authentication
 * through mApi.setPayPwd. onNext shows the server's message for any code other than 1, and closes
 * the screen only when setPayPwd succeeds.
 */
package com.brivotix.activity.account;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the first pay password (setPayPwd), from the account security screen or from a pay screen
 * that got code 10013. It must be 6 digits, the length InputPayPWDialog takes.
 */
public class SetPayPasswordActivity extends BBaseActivity implements View.OnClickListener {
    private EditText ed_password, ed_password2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_payment_password);
        ed_password = findViewById(R.id.ed_password);
        ed_password2 = findViewById(R.id.ed_password2);
        findViewById(R.id.bt_finish).setOnClickListener(this);
        // Both eye buttons and the finish button share the one onClick, which tells them apart by
        // view id.
        findViewById(R.id.bt_visible).setOnClickListener(this);
        findViewById(R.id.bt_visible2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_visible:
                toggle(ed_password);
                break;
            case R.id.bt_visible2:
                toggle(ed_password2);
                break;
            case R.id.bt_finish:
                String pwd = ed_password.getText().toString();
                // matches needs the whole string to be exactly six characters from 0 to 9. The
                // entry is not trimmed, so "123456 " fails and shows the prompt.
                if (!pwd.matches("\\d{6}")) {
                    Toast.makeText(this, "请输入6位数字支付密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The second field is compared untrimmed and only after the first has passed, so a
                // mismatch toast always means the first entry is already valid.
                if (!pwd.equals(ed_password2.getText().toString())) {
                    Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("payPwd", pwd);
                // The authentication saved in SPUtils at login or registration is sent with the
                // new pay password.
                map.put("authentication", SPUtils.getAuthentication());
                mApi.setPayPwd(map);
                break;
        }
    }

    /** Shows or hides the typed password. */
    private void toggle(EditText editText) {
        // A masked field becomes plain; a field with any other transformation, including none,
        // becomes masked.
        editText.setTransformationMethod(editText.getTransformationMethod() instanceof PasswordTransformationMethod
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Moves the cursor to the end of the text so typing continues after the last character.
        editText.setSelection(editText.length());
    }

    @Override
    public void onNext(String data, String method) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Any code other than 1 shows the server's message whatever the method; the screen
            // stays open so the user can try again.
            if (jsonObject.getInt("code") != 1) {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (method.equals("setPayPwd")) {
                Toast.makeText(this, "支付密码设置成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
