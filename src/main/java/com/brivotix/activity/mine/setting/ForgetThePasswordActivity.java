/*
 * Runs the reset in two steps that share one result handler: the code button asks for a
 * verification code, and the finish button validates the form and sends it. Both answers come back
 * through onNext, which tells them apart by the method name. The timer from
 * DownTimer_60s.getTimer() repaints the code button through a callback that init installs and
 * onDestroy replaces.
 */
package com.brivotix.activity.mine.setting;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.my_interface.CallBack;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.DownTimer_60s;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resets a forgotten login password: a verification code sent to the phone (type 2), then the new
 * password typed twice goes with the phone and the code to resetPassword. Start the generated
 * ForgetThePasswordActivity_, which sets the layout and binds the fields.
 */
@EActivity(R.layout.activity_forget_the_password)
public class ForgetThePasswordActivity extends BBaseActivity {
    /**
     * These fields stay null until the views are bound, so no handler here may run before init.
     */
    @ViewById(R.id.ed_phone)
    EditText ed_phone;
    @ViewById(R.id.ed_verification)
    EditText ed_verification;
    @ViewById(R.id.tv_get_verification)
    TextView tv_get_verification;
    @ViewById(R.id.ed_password)
    EditText ed_password;
    @ViewById(R.id.ed_password2)
    EditText ed_password2;
    @ViewById(R.id.bt_finish)
    TextView bt_finish;

    @AfterViews
    void init() {
        // A time of -1 marks the end of the countdown and re-enables the button. Any other value
        // is the seconds left, shown as, for example, "42s", with the button unclickable so no
        // second code can be requested mid-count.
        DownTimer_60s.getTimer().setCallBack(new CallBack() {
            @Override
            public void call(int time, int id, int... i) {
                if (time == -1) {
                    tv_get_verification.setClickable(true);
                    tv_get_verification.setText("重新获取");
                } else {
                    tv_get_verification.setClickable(false);
                    tv_get_verification.setText(time + "s");
                }
            }
        });
    }

    @Click(R.id.tv_get_verification)
    void tv_get_verification() {
        // length() counts characters, not digits, so any 11-character text passes. A shorter or
        // longer entry stops here, before any request is sent.
        if (ed_phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码 !", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", ed_phone.getText().toString());
        map.put("type", "2");
        map.put("userType", "1");
        // The button is disabled and the countdown started only when onNext sees a success, not
        // here.
        mApi.send_verification(map);
    }

    @Click(R.id.bt_finish)
    void bt_finish() {
        // The password is trimmed before it is checked and sent, so spaces at either end never
        // count toward the 6–16 limit; for example, "  abc123  " is sent as "abc123".
        String pwd = ed_password.getText().toString().trim();
        // The checks run in a fixed order and stop at the first failure, so each tap shows at most
        // one toast.
        if (ed_phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码 !", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ed_verification.length() == 0) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 16) {
            Toast.makeText(this, "请输入6-16位密码，可使用英文，数字，符号 !", Toast.LENGTH_SHORT).show();
            return;
        }
        // The confirmation is trimmed the same way, so "abc123 " matches "abc123".
        if (!pwd.equals(ed_password2.getText().toString().trim())) {
            Toast.makeText(this, "两次输入密码不一致 !", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", ed_phone.getText().toString());
        // The code is sent under the key registerCode, while phone is sent untrimmed, as typed.
        map.put("registerCode", ed_verification.getText().toString());
        map.put("password", pwd);
        mApi.resetPassword(map);
    }

    @Override
    public void onNext(String data, String method) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Any code other than 1 shows the server's message and returns, so neither the
            // countdown nor finish() runs on a failed answer.
            if (jsonObject.getInt("code") != 1) {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (method.equals("send_verification")) {
                Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                tv_get_verification.setClickable(false);
                // Starting the timer here is what makes the callback installed in init count the
                // label down.
                DownTimer_60s.getTimer().start();
            }
            if (method.equals("resetPassword")) {
                Toast.makeText(this, "密码重置成功，请重新登录", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (JSONException e) {
            // An answer that is not valid JSON is only printed, and the screen stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Swapping in an empty callback keeps a timer that may still be running from touching this
        // activity's views after it is destroyed.
        DownTimer_60s.getTimer().setCallBack((time, state, ids) -> { });
        super.onDestroy();
    }
}
