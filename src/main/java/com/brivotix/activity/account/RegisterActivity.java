/*
 * Collects a phone number and SMS code for a new account, then hands both to
 * RegisterSetPasswordActivity. Requesting a code is a chain: isRegister goes first, and only a
 * reply with code 1 triggers send_verification, whose success starts the 60-second countdown. The
 * countdown callback set in onCreate drives the send button's label and clickability, and
 * onDestroy swaps it out. The next button sends check_verification, and a successful reply moves
 * on and closes this screen.
 */
package com.brivotix.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.mine.setting.HelpArticleDetailActivity;
import com.brivotix.my_interface.CallBack;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.DownTimer_60s;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BBaseActivity implements View.OnClickListener {
    private TextView tv_get_verification;
    private EditText ed_phone, ed_verification;
    private CheckBox bt_check;
    private LinearLayout bt_lock_agreement;

    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register, 2);
        tv_get_verification = findViewById(R.id.act_register_send_sms_code_tv);
        ed_phone = findViewById(R.id.ed_phone);
        ed_verification = findViewById(R.id.ed_verification);
        bt_check = findViewById(R.id.bt_check);
        bt_lock_agreement = findViewById(R.id.bt_lock_agreement);
        findViewById(R.id.register_next_btn).setOnClickListener(this);
        tv_get_verification.setOnClickListener(this);
        bt_lock_agreement.setOnClickListener(this);

        //设置倒计时
        DownTimer_60s.getTimer().setCallBack(new CallBack() {
            @Override
            public void call(int time, int id, int... i) {
                // The timer reports the remaining seconds. A value of -1 marks the end, when the
                // button is re-enabled with a retry label; every other tick shows the count and
                // keeps the button disabled.
                if (time == -1) {
                    tv_get_verification.setClickable(true);
                    tv_get_verification.setText("重新获取");
                } else {
                    tv_get_verification.setClickable(false);
                    tv_get_verification.setText(time + "s");
                }
            }
        });

        // Starts ticked, so the next button passes its agreement check by default.
        bt_check.setChecked(true);
    }

    @Override
    protected void onDestroy() {
        // Replaces the callback with one that does nothing, so ticks arriving after this screen is
        // gone no longer touch its views.
        DownTimer_60s.getTimer().setCallBack((time, state, ids) -> { });
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_next_btn:
                if (!bt_check.isChecked()) {
                    Toast.makeText(this, "请阅读并同意用户协议 !", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Requires an 11-character phone and a non-empty code; otherwise the tap does
                // nothing and shows no message.
                if (ed_phone.length() == 11 && ed_verification.length() > 0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", ed_phone.getText().toString());
                    map.put("registerCode", ed_verification.getText().toString());
                    mApi.check_verification(map);
                }
                break;
            case R.id.act_register_send_sms_code_tv:
                // Only an 11-character number starts the isRegister check; the code itself is
                // requested from onNext once that check succeeds.
                if (ed_phone.length() == 11) {
                    mApi.isRegister(ed_phone.getText().toString());
                } else {
                    Toast.makeText(this, "请输入正确的手机号码 !", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_lock_agreement:
                Intent intent = new Intent();
                intent.setClass(this, HelpArticleDetailActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onNext(String data, String type) {
        try {
            JSONObject jsonObj = new JSONObject(data);

            if (jsonObj.getInt("code") == 1) {
                if (type.equals("isRegister")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", ed_phone.getText().toString());
                    map.put("type", "1");
                    map.put("userType", "1");
                    mApi.send_verification(map);
                }

                if (type.equals("send_verification")) {
                    Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                    // Disabled right away. The countdown callback then keeps the button
                    // unclickable until the timer reports -1.
                    tv_get_verification.setClickable(false);//开启倒计时
                    DownTimer_60s.getTimer().start();
                }

                if (type.equals("check_verification")) {
                    try {
                        if (jsonObj.getInt("code") == 1) {
                            // Passes the trimmed phone and the untrimmed code to the next step.
                            // This screen finishes afterward, whatever happens inside the try.
                            startActivity(RegisterSetPasswordActivity.createIntent(this,
                                    ed_phone.getText().toString().trim(),ed_verification.getText().toString()));
                        }else {
                            Toast.makeText(this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            } else {
                // Any reply with a code other than 1, from any of the three requests, only shows
                // the server's message, so the countdown does not start.
                Toast.makeText(this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
