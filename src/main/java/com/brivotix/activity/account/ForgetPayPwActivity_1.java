/*
 * First step of resetting the payment password. The user enters a phone number, requests a
 * verification code, then submits it for checking. A successful send starts the DownTimer_60s
 * countdown, whose callback updates the get-code view's text and whether it can be clicked. A
 * successful check passes the phone and code to ForgetPayPwActivity_2 and closes this screen.
 * Requests go through mApi, and the results come back in onNext keyed by apiName.
 */
package com.brivotix.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.my_interface.CallBack;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.DownTimer_60s;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPayPwActivity_1 extends BBaseActivity {

    private EditText ed_phone;          // 手机号
    private EditText ed_verification;   // 验证码
    private TextView tv_get_verification;   // 获取验证码
    private TextView bt_next;           // 下一步

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pay_pw);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_verification = (EditText) findViewById(R.id.ed_verification);
        tv_get_verification = (TextView) findViewById(R.id.tv_get_verification);
        bt_next = (TextView) findViewById(R.id.bt_next);

        tv_get_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: exactly 11 characters sends the request, and
                // anything else shows a toast.
                if (ed_phone.getText().toString().length() == 11){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone" , ed_phone.getText().toString());
                    map.put("type" , "3");
                    map.put("userType" , "1");
                    mApi.send_verification(map);
                }else {
                    Toast.makeText(ForgetPayPwActivity_1.this , "请输入正确的手机号码" , Toast.LENGTH_SHORT).show();
                }
                
            }
        });
        
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty code is sent, together with whatever the phone field holds at that
                // moment.
                if (ed_verification.getText().toString().length() > 0){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone" , ed_phone.getText().toString());
                    map.put("registerCode" , ed_verification.getText().toString());
                    mApi.check_verification(map);
                }else {
                    Toast.makeText(ForgetPayPwActivity_1.this , "请输入正确的验证码" , Toast.LENGTH_SHORT).show();
                }
                
            }
        });
        
        // The callback is registered before any code is requested, so the ticks reach this
        // screen's get-code view once onNext calls start.
        DownTimer_60s.getTimer().setCallBack(timerCallBack(tv_get_verification));

    }

    /**
     * The method is static and holds the view through a WeakReference, so a timer that keeps the
     * callback does not keep the TextView alive. Once the view has been collected, every tick
     * returns early.
     */
    private static CallBack timerCallBack(TextView view) {
        final WeakReference<TextView> ref = new WeakReference<>(view);
        return new CallBack() {
            @Override
            public void call(int time, int state, int... args) {
                TextView tv_get_verification = ref.get();
                if (tv_get_verification == null) {
                    return;
                }
                // A time of -1 marks the end: the view becomes clickable again and shows the retry
                // text. Any other time blocks clicks and shows the seconds, so 42 displays "42s".
                if (time == -1) {
                    //计时结束
                    tv_get_verification.setClickable(true);
                    tv_get_verification.setText("重新获取");
                } else {
                    tv_get_verification.setClickable(false);
                    tv_get_verification.setText(time + "s");
                }
            }
        };
    }

    @Override
    public void onNext(String json, String apiName) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 1){
                if (apiName.equals("send_verification")){
                    Toast.makeText(this , "验证码发送成功" , Toast.LENGTH_SHORT).show();
                    // Clicks are blocked at once, before the countdown's first tick, so the view
                    // cannot send a second request in the meantime.
                    tv_get_verification.setClickable(false);
                    DownTimer_60s.getTimer().start();
                }
                if (apiName.equals("check_verification")){
                    Intent intent = new Intent();
                    intent.setClass(ForgetPayPwActivity_1.this , ForgetPayPwActivity_2.class);
                    intent.putExtra("oldPhone" , ed_phone.getText().toString());
                    intent.putExtra("oldCode" , ed_verification.getText().toString());
                    startActivity(intent);
                    // Finishing removes this screen, so pressing back on the next step does not
                    // return here.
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
