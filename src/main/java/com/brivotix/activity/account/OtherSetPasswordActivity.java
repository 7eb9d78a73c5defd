/*
 * Lets the user choose a password and then signs them in with it. onClick checks both fields and
 * sends setPassword with the id taken from the launch intent. When that succeeds, onNext clears
 * the saved password and goLogin logs in with the stored account and the new password. The login
 * reply also comes back to onNext, and loginSucceed saves the session and opens TnIndexActivity.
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

public class OtherSetPasswordActivity extends BBaseActivity implements View.OnClickListener {
    private XEditText ed_pwd, ed_rePwd;
    /**
     * Read from the "id" extra and sent as the account id in setPassword; it stays 0 if the intent
     * has no such extra.
     */
    private long id = 0;
    /**
     * Filled from the extras that createIntent sets.
     */
    private String phone, code;

    public static Intent createIntent(Context context,String phone,String code) {
        return new Intent(context, OtherSetPasswordActivity.class)
                .putExtra("phone",phone)
                .putExtra("code",code);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_two, 2);
        ed_pwd=findViewById(R.id.setpwd_pwd);
        ed_rePwd=findViewById(R.id.setpwd_repwd);
        id=getIntent().getLongExtra("id",0);

        findViewById(R.id.register_btn).setOnClickListener(this);
        phone=getIntent().getStringExtra("phone");
        code=getIntent().getStringExtra("code");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn:
                String pwd=ed_pwd.getText().toString().trim();
                String rePwd=ed_rePwd.getText().toString().trim();

                // Both fields must be 6 to 16 characters long, counted on the raw text before
                // trimming. For example, "  abcd" has length 6 and passes, while the value sent is
                // the trimmed "abcd".
                if (ed_pwd.length() < 6 || ed_pwd.length() > 16 || ed_rePwd.length() < 6 || ed_rePwd.length() >16 ) {
                    Toast.makeText(this, "请输入6-16位密码，可使用英文，数字，符号 !", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Compared after trimming, so "abc123 " and "abc123" count as equal.
                if (!pwd.equals(rePwd)){
                    Toast.makeText(this, "两次输入密码不一致 !", Toast.LENGTH_SHORT).show();
                    return;
                }

                HashMap<String,String> map=new HashMap<>();
                map.put("id",String.valueOf(id));
                map.put("password",pwd);
                mApi.setPassword(map);

                break;
        }
    }

    @Override
    public void onNext(String data, String type) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            // A code of 1 leads on to the next step for either request type. Any other code shows
            // the server's message, and unreadable JSON shows a generic error.
            if(jsonObj.getInt("code") == 1){
                  if (type.equals("setPassword")){
                      SPUtils.setParam("USER_PW", "");
                      goLogin();
                  }

                if (type.equals("login")) {
                    loginSucceed(data);
                }
            }else {
                Toast.makeText(this,jsonObj.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, "服务器数据异常 !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the session fields from the login reply. If Gson cannot parse it, an error toast is
     * shown and no navigation happens.
     */
    private void loginSucceed( String str){
        try{
            SPUtils.setParam("USER_PW", "");
            Gson gson = new Gson();
            LoginInfoEntity entity = gson.fromJson(str,LoginInfoEntity.class);
            SPUtils.setParam("AUTHENTICATION",entity.getObject().getAuthentication());
            SPUtils.setParam("USER_ACCOUNT",entity.getObject().getAccount());
            SPUtils.setParam("NickName",entity.getObject().getNickName());
            SPUtils.setParam("LOGIN_INFO",str);
            SPUtils.setParam("PERSONID",entity.getObject().getId());
            SPUtils.setParam("IM_ACCOUNT",entity.getObject().getIm());
            SPUtils.setParam("IM_TOKEN",entity.getObject().getToken());

        }catch (JsonSyntaxException e){
            e.printStackTrace();
            Toast.makeText(this, "服务器数据异常 !", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this,"设置密码成功 !",Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, TnIndexActivity.class));
        finish();
    }

    /**
     * Relies on USER_ACCOUNT already being saved in preferences, since the phone comes from there
     * rather than from the phone extra.
     */
    private void goLogin(){
        HashMap<String,String> map=new HashMap<>();
        map.put("phone",(String) SPUtils.getParam("USER_ACCOUNT", ""));
        // same trimmed value that was sent to setPassword
        map.put("password",ed_pwd.getText().toString().trim());
        mApi.login(map);
    }
}
