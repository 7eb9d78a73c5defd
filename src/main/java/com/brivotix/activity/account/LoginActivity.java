/*
 * Signs a user in either with phone and password or through QQ, Weibo or WeChat via the UMeng
 * share SDK. Taps arrive in onClick, which checks the agreement box and the input, then sends a
 * login request through mApi. A social tap instead asks the SDK for platform data, and
 * authListener turns that data into a socialLogin request. Replies come back to onNext keyed by
 * type. A successful one goes to loginSucceed, which saves the session fields through SPUtils and
 * opens TnIndexActivity, unless a social account has no bound phone, in which case
 * BindingPhoneActivity takes over. oterLoginType and otherLoginInfo carry the chosen platform from
 * the click to the SDK callback and on to onNext.
 */
package com.brivotix.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivotix.R;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.account.entity.LoginInfoEntity;
import com.brivotix.activity.account.entity.OtherLoginEntity;
import com.brivotix.activity.mine.setting.ForgetThePasswordActivity_;
import com.brivotix.activity.mine.setting.HelpArticleDetailActivity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.UMUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.ActivityCollectorUtil;
import zuo.biao.library.util.Log;

public class LoginActivity extends BBaseActivity implements View.OnClickListener {
    private EditText ed_username;
    private EditText ed_userpw;
    private ImageView bt_qq;
    private ImageView bt_weibo;
    private ImageView bt_weixin;
    private CheckBox bt_check;
    private LinearLayout bt_lock_agreement;
    private TextView bt_forget_password, bt_agreement_1, bt_agreement_2;
    private ImageButton bt_back;
    /**
     * Read from the "backState" extra in onCreate: 0 means back just closes this screen, 1 means
     * it opens TnIndexActivity instead, and any other value does neither.
     */
    private int backState = 0;

    /**
     * Platform code sent as "type" in socialLogin: 1 for WeChat, 2 for QQ, 3 for Weibo. It is set
     * in onClick before the SDK call and is -1 until a social button is tapped.
     */
    private int oterLoginType = -1;
    /**
     * Replaced by the SDK's user data map in authListener.onComplete, and forwarded to
     * BindingPhoneActivity when the account still needs a phone.
     */
    private Map<String, String> otherLoginInfo = new HashMap<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login, 2);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.act_login_register).setOnClickListener(this);

        ed_username = findViewById(R.id.ed_username);
        ed_userpw = findViewById(R.id.ed_userpw);
        bt_qq = findViewById(R.id.bt_qq);
        bt_weibo = findViewById(R.id.bt_weibo);
        bt_weixin = findViewById(R.id.bt_weixin);
        bt_check = findViewById(R.id.bt_check);
        bt_lock_agreement = findViewById(R.id.bt_lock_agreement);
        bt_forget_password = findViewById(R.id.bt_forget_password);
        bt_back = findViewById(R.id.bt_back);
        bt_agreement_1 = findViewById(R.id.bt_agreement_1);
        bt_agreement_2 = findViewById(R.id.bt_agreement_2);
        // Defaults to 0 when the caller sets no extra, so a plain createIntent launch makes back
        // simply close this screen.
        backState = getIntent().getIntExtra("backState", 0);


        bt_qq.setOnClickListener(this);
        bt_weixin.setOnClickListener(this);
        bt_weibo.setOnClickListener(this);
        bt_lock_agreement.setOnClickListener(this);
        bt_forget_password.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        bt_agreement_1.setOnClickListener(this);
        bt_agreement_2.setOnClickListener(this);


        // Prefills the fields from saved preferences. loginSucceed writes USER_PW as empty, so
        // after a successful login only the account comes back filled.
        String myaccount = (String) SPUtils.getParam("USER_ACCOUNT", "");
        String mypassword = (String) SPUtils.getParam("USER_PW", "");

        ed_username.setText(myaccount);
        ed_userpw.setText(mypassword);
        // The agreement box starts ticked, so the login and social buttons pass their agreement
        // check unless the user clears it.
        bt_check.setChecked(true);

    }

    private void goHomePage() {
        Intent newIntent = new Intent();
        // With CLEAR_TOP, an existing TnIndexActivity in the task is brought forward and the
        // activities above it, this one included, are removed.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newIntent.setClass(LoginActivity.this, TnIndexActivity.class);
        startActivity(newIntent);
    }

    @Override
    public void onBackPressed() {
        // Runs the base handling first, then applies the same backState rule as the bt_back
        // button.
        super.onBackPressed();
        if (backState == 0) {
            finish();
        }
        if (backState == 1) {
            goHomePage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_login_register:
                startActivity(RegisterActivity.createIntent(this));
                break;
            case R.id.login_btn:
                if (!bt_check.isChecked()) {
                    Toast.makeText(this, "请阅读并同意用户协议 !", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone must be exactly 11 characters and the password at least 6. Both are
                // counted before trimming, so surrounding spaces count toward the limits while the
                // request carries the trimmed text.
                if (ed_username.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号 !", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (ed_userpw.length() < 6) {
                    Toast.makeText(this, "请输入6-16位密码，可使用英文，数字，符号", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("phone", ed_username.getText().toString().trim());
                map.put("password", ed_userpw.getText().toString().trim());
                // The reply arrives in onNext with type "login".
                mApi.login(map);
                break;
            case R.id.bt_agreement_1:
                //用户协议
                Intent intent1 = new Intent();
                intent1.setClass(this, HelpArticleDetailActivity.class);
                intent1.putExtra("id", 1);
                startActivity(intent1);
                break;
            case R.id.bt_agreement_2:
                Intent intent2 = new Intent();
                intent2.setClass(this, HelpArticleDetailActivity.class);
                intent2.putExtra("id", 5);
                startActivity(intent2);
                break;
            case R.id.bt_back:
                if (backState == 0) {
                    finish();
                }
                if (backState == 1) {
                    goHomePage();
                }
                break;
            case R.id.bt_forget_password:
                //忘记密码
                Intent fpasswordIntent = new Intent();
                fpasswordIntent.setClass(this, ForgetThePasswordActivity_.class);
                startActivity(fpasswordIntent);
                break;
            case R.id.bt_qq:
                if (!bt_check.isChecked()) {
                    Toast.makeText(this, "请阅读并同意用户协议 !", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each social button repeats the agreement check, resets the UMeng setup, records
                // the platform code and then asks the SDK for the user's info. The code must be
                // set first because onComplete reads it when it posts socialLogin.
                new UMUtils().resetUM(LoginActivity.this);
                oterLoginType = 2;
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.bt_weibo:
                if (!bt_check.isChecked()) {
                    Toast.makeText(this, "请阅读并同意用户协议 !", Toast.LENGTH_SHORT).show();
                    return;
                }
                new UMUtils().resetUM(LoginActivity.this);
                oterLoginType = 3;
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                break;
            case R.id.bt_weixin:
                if (!bt_check.isChecked()) {
                    Toast.makeText(this, "请阅读并同意用户协议 !", Toast.LENGTH_SHORT).show();
                    return;
                }
                new UMUtils().resetUM(LoginActivity.this);
                oterLoginType = 1;
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
        }
    }

    /**
     * Handles server replies tagged by request type. A code other than 1 shows the server's
     * message; unparsable JSON is only printed.
     */
    @Override
    public void onNext(String str, String type) {
        try {
            JSONObject object = new JSONObject(str);
            if (object.getInt("code") == 1) {
                if (type.equals("login")) {
                    loginSucceed(str);
                }
                if (type.equals("socialLogin")) {
                    OtherLoginEntity otherLoginEntity = JSON.parseObject(str, OtherLoginEntity.class);
                    // isBindPhone 0 means the social account has no phone yet. The platform data,
                    // platform code and raw reply go to BindingPhoneActivity, and this screen
                    // stays open behind it.
                    if (otherLoginEntity.getObject().getIsBindPhone() == 0) {
                        Intent intent = new Intent(LoginActivity.this, BindingPhoneActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("otherLoginInfo", (Serializable) otherLoginInfo);
                        bundle.putInt("oterLoginType", oterLoginType);
                        bundle.putString("loginInfo", str);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        loginSucceed(str);
                        finish();
                    }
                }
            } else {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the session fields from the reply through SPUtils and clears the saved password. It
     * then asks ActivityCollectorUtil to finish the collected activities and opens
     * TnIndexActivity. If Gson cannot parse the reply, the error is printed and the navigation
     * below runs either way.
     */
    private void loginSucceed(String str) {
        try {
            Gson gson = new Gson();
            LoginInfoEntity entity = gson.fromJson(str, LoginInfoEntity.class);
            SPUtils.setParam("AUTHENTICATION", entity.getObject().getAuthentication());
            SPUtils.setParam("USER_ACCOUNT", entity.getObject().getAccount());
            SPUtils.setParam("USER_PW", "");
            SPUtils.setParam("NickName", entity.getObject().getNickName());
            SPUtils.setParam("LOGIN_INFO", str);
            SPUtils.setParam("PERSONID", entity.getObject().getId());
            SPUtils.setParam("IM_ACCOUNT", entity.getObject().getIm());
            SPUtils.setParam("IM_TOKEN", entity.getObject().getToken());

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "登录成功 !", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, TnIndexActivity.class);
        ActivityCollectorUtil.finishAllActivity();
        startActivity(intent);
        finish();
    }



    /**
     * Callback for UMShareAPI.getPlatformInfo. Only onComplete moves the login forward; errors and
     * cancels are logged and leave the screen as it is.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e("Rx", "成功了");
            otherLoginInfo = data;

            // The platform's "uid" is sent as the openid, paired with the platform code chosen in
            // onClick.
            otherLogin(data.get("uid"), oterLoginType);
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("Rx", "失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.e("Rx", "取消了");
        }
    };

    /**
     * Builds the socialLogin request; its reply is handled in onNext under type "socialLogin".
     */
    private void otherLogin(String openid, int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("type", String.valueOf(type));
        mApi.socialLogin(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the UMeng SDK, which needs them to finish the platform
        // authorization and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
