/*
 * Takes a new password typed twice, trims both entries, accepts only lengths from 6 to 16 that
 * also match each other, and sends phone, registerCode and password through mApi.register. The
 * reply comes back in onNext. With code 1 and type "register", onNext parses it with Gson into
 * LoginInfoEntity, writes the session values through SPUtils, closes every activity that
 * ActivityCollectorUtil holds and starts TnIndexActivity. Any other code only shows the server's
 * message as a toast, and the screen stays open.
 */
package com.brivotix.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivotix.R;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.account.entity.LoginInfoEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.xw.repo.XEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.ActivityCollectorUtil;

/**
 * Second step of registering: the phone and the verification code checked in RegisterActivity
 * come with the intent; the password typed twice here is sent with them to register, whose answer
 * is the login info, so the new user is logged in and lands on TnIndexActivity.
 */
public class RegisterSetPasswordActivity extends BBaseActivity implements View.OnClickListener {
    private XEditText ed_pwd, ed_rePwd;
    private String phone, code;

    /**
     * The extra keys "phone" and "code" are the ones onCreate reads. A screen started without them
     * leaves both fields null, and the nulls then go into the register map.
     */
    public static Intent createIntent(Context context, String phone, String code) {
        return new Intent(context, RegisterSetPasswordActivity.class)
                .putExtra("phone", phone)
                .putExtra("code", code);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_two, 2);
        ed_pwd = findViewById(R.id.setpwd_pwd);
        ed_rePwd = findViewById(R.id.setpwd_repwd);
        findViewById(R.id.register_btn).setOnClickListener(this);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void onClick(View v) {
        // Both entries are trimmed, so outer spaces count neither toward the length nor toward the
        // value sent; for example "  abc123  " is sent as "abc123".
        String pwd = ed_pwd.getText().toString().trim();
        String rePwd = ed_rePwd.getText().toString().trim();
        // Each entry must be 6 to 16 characters after trimming, checked before equality. Two
        // matching 5-character entries are rejected here, while 6 and 16 both pass.
        if (pwd.length() < 6 || pwd.length() > 16 || rePwd.length() < 6 || rePwd.length() > 16) {
            Toast.makeText(this, "请输入6-16位密码，可使用英文，数字，符号 !", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compares the trimmed values, so entries that differ only in outer spaces count as equal.
        if (!pwd.equals(rePwd)) {
            Toast.makeText(this, "两次输入密码不一致 !", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("registerCode", code);
        map.put("password", pwd);
        // The answer arrives asynchronously in onNext, which stores the login only when the type
        // is "register".
        mApi.register(map);
    }

    @Override
    public void onNext(String data, String type) {
        try {
            // A reply that is not JSON throws JSONException, which the catch below only logs, so
            // the user sees no message.
            JSONObject jsonObj = new JSONObject(data);
            // A reply without a code field also throws JSONException; any code other than 1 shows
            // the server's message and stops here.
            if (jsonObj.getInt("code") != 1) {
                Toast.makeText(this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (type.equals("register")) {
                LoginInfoEntity entity = new Gson().fromJson(data, LoginInfoEntity.class);
                // Stores the session from the reply: authentication, account, nickname, person id,
                // the IM account and token, and the raw reply under LOGIN_INFO.
                SPUtils.setParam("AUTHENTICATION", entity.getObject().getAuthentication());
                SPUtils.setParam("USER_ACCOUNT", entity.getObject().getAccount());
                // The saved password is set empty rather than to the password just chosen.
                SPUtils.setParam("USER_PW", "");
                SPUtils.setParam("NickName", entity.getObject().getNickName());
                SPUtils.setParam("LOGIN_INFO", data);
                SPUtils.setParam("PERSONID", entity.getObject().getId());
                SPUtils.setParam("IM_ACCOUNT", entity.getObject().getIm());
                SPUtils.setParam("IM_TOKEN", entity.getObject().getToken());
                Toast.makeText(this, "注册成功 !", Toast.LENGTH_SHORT).show();
                // Clears every collected activity, the registration steps included, before the
                // main screen starts, so Back does not lead back into registering.
                ActivityCollectorUtil.finishAllActivity();
                startActivity(new Intent(this, TnIndexActivity.class));
                finish();
            }
        } catch (JSONException | JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
