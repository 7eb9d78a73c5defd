/*
 * Links a phone number to an account after a third-party login, using the profile map and login
 * type passed in the starting intent's extras. The user requests an SMS code, which starts the
 * shared 60-second timer; the timer's callback drives the resend label. The user then submits
 * phone and code together with the third-party profile fields. Responses arrive in onNext keyed by
 * request tag. A successful bind either logs in directly or opens a page to set a password, and
 * skipping logs in with the login response passed in. loginSucceed stores the session values in
 * preferences and opens the index page.
 */
package com.brivotix.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivotix.R;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.account.entity.BindPhoneEntity;
import com.brivotix.activity.account.entity.LoginInfoEntity;
import com.brivotix.my_interface.CallBack;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.DownTimer_60s;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhoneActivity extends BBaseActivity {

    private EditText ed_phone, ed_verification;
    private Button bt_confirm;
    private TextView tv_get_verification, bt_skip;

    public static Intent createIntent(Context context) {
        return new Intent(context, BindingPhoneActivity.class);
    }

    //第三方登录返回的参数
    private Map<String, String> otherLoginInfo = new HashMap<>();
    //第三方登录类型
    private int oterLoginType = 0;
    //登录返回信息
    private String loginInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone, 2);
        //从上个页面获取第三方数据登录
        Bundle bundle = getIntent().getExtras();
        // Precondition: the starting intent carries these extras. otherLoginInfo must be a
        // serializable map of strings holding uid, screen_name, profile_image_url and gender,
        // which the confirm click reads.
        otherLoginInfo = (Map<String, String>) bundle.getSerializable("otherLoginInfo");
        oterLoginType = bundle.getInt("oterLoginType");
        loginInfo = getIntent().getStringExtra("loginInfo");
        initView();
        initData();
    }

    public void initView() {
        tv_get_verification = findViewById(R.id.act_register_send_sms_code_tv);
        ed_phone = findViewById(R.id.ed_phone);
        ed_verification = findViewById(R.id.ed_verification);
        bt_confirm = findViewById(R.id.bt_confirm);
        bt_skip = findViewById(R.id.bt_skip);
        //计时器监听
        DownTimer_60s.getTimer().setCallBack(new CallBack() {
            @Override
            public void call(int millisUntilFinished, int second, int... what) {
                if (millisUntilFinished == -1) {
                    tv_get_verification.setClickable(true);
                    tv_get_verification.setText("重新获取");
                } else {
                    tv_get_verification.setClickable(false);
                    tv_get_verification.setText(millisUntilFinished + "s");
                }

            }
        });
    }

    public void initData() {

        //获取验证码
        tv_get_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked here (11 characters), whereas the confirm button
                // validates the number with Utils.isMobileNO.
                if (ed_phone.getText().toString().length() == 11) {
                    HashMap<String, String> body = new HashMap<>();
                    body.put("phone", ed_phone.getText().toString());
                    body.put("type", "4");
                    body.put("userType", "1");
                    mApi.send_verification(body);
                } else {
                    Toast.makeText(BindingPhoneActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //确定绑定
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isMobileNO(ed_phone.getText().toString())) {
                    // The code is only checked for being non-empty; the server decides whether it
                    // matches the phone.
                    if (ed_verification.getText().toString().length() == 0) {
                        Toast.makeText(BindingPhoneActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        HashMap<String, String> body = new HashMap<>();
                        body.put("phone", ed_phone.getText().toString());
                        body.put("code", ed_verification.getText().toString());
                        body.put("openid", otherLoginInfo.get("uid"));
                        body.put("nickName", otherLoginInfo.get("screen_name"));
                        body.put("avatar", otherLoginInfo.get("profile_image_url"));//头像
                        // Maps gender to sex: "男" (male) becomes "2" and any other text becomes
                        // "1", so the gender key must be present in the map.
                        String gender = otherLoginInfo.get("gender").equals("男") ? "2" : "1";
                        body.put("sex", gender);
                        body.put("type", String.valueOf(oterLoginType));
                        mApi.socialBindPhone(body);
                    }
                } else {
                    Toast.makeText(BindingPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //跳过绑定
        bt_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginSucceed(loginInfo);
            }
        });
    }


    @Override
    public void onNext(String data, String TAG) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // code 1 means success; any other code shows the server's message. Both tags are
            // tested separately because this single onNext handles every request the screen sends.
            if (jsonObject.getInt("code") == 1) {
                if (TAG.equals("send_verification")) {
                    Toast.makeText(BindingPhoneActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                    tv_get_verification.setClickable(false);
                    // Starting the shared timer triggers the callback registered in initView,
                    // which updates the label on each tick.
                    DownTimer_60s.getTimer().start();
                }
                if (TAG.equals("socialBindPhone")) {
                    BindPhoneEntity bindPhoneEntity = JSON.parseObject(data, BindPhoneEntity.class);
                    //为0时直接登录，否则跳转设置登录密码
                    if (bindPhoneEntity.getObject().getSetLoginPwd() == 0) {
                        loginSucceed(data);
                    } else {
                        SPUtils.setParam("USER_ACCOUNT", bindPhoneEntity.getObject().getAccount());
                        Intent intent = new Intent(BindingPhoneActivity.this, OtherSetPasswordActivity.class);
                        intent.putExtra("id", bindPhoneEntity.getObject().getId());
                        startActivity(intent);
                    }
                }
            } else {
                Toast.makeText(BindingPhoneActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //登录成功后的公共操作
    private void loginSucceed(String data) {
        // Parses the JSON with Gson into LoginInfoEntity. data is either the bind response or the
        // loginInfo extra. A syntax error only skips the stores below; the toast and navigation
        // still run. USER_PW is cleared because no password is typed on this path, and LOGIN_INFO
        // keeps the raw JSON.
        try {
            Gson gson = new Gson();
            LoginInfoEntity loginInfoEntity = gson.fromJson(data, LoginInfoEntity.class);
            SPUtils.setParam("AUTHENTICATION", loginInfoEntity.getObject().getAuthentication());
            SPUtils.setParam("USER_ACCOUNT", loginInfoEntity.getObject().getAccount());
            SPUtils.setParam("USER_PW", "");
            SPUtils.setParam("NickName", loginInfoEntity.getObject().getNickName());
            SPUtils.setParam("LOGIN_INFO", data);
            SPUtils.setParam("PERSONID", loginInfoEntity.getObject().getId());
            SPUtils.setParam("IM_ACCOUNT", loginInfoEntity.getObject().getIm());
            SPUtils.setParam("IM_TOKEN", loginInfoEntity.getObject().getToken());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "登录成功 !", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, TnIndexActivity.class);
        startActivity(intent);
        // finish() removes this screen, so pressing back from the index page does not return to
        // binding.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Replaces the timer's callback with a no-op so later ticks no longer touch this screen's
        // destroyed views.
        DownTimer_60s.getTimer().setCallBack((time, state, ids) -> { });
        super.onDestroy();
    }
}
