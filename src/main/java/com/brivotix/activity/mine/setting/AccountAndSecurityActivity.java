/*
 * Shows which login methods are linked to the account and lets the user link or unlink WeChat,
 * Weibo and QQ, or open the payment password screens. onCreate binds the views and asks the server
 * for the binding state, and onNext fills the labels and isHasPayPW from that reply. Tapping a row
 * that shows "已绑定" asks the user to confirm an unbind. Otherwise it starts UMeng platform
 * authorization, whose result reaches authListener, which posts socialBind using the bindType
 * stored at tap time. Successful bind or unbind replies trigger a fresh isBind request so the
 * labels stay current.
 */
package com.brivotix.activity.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.account.ChangePaymentPasswordActivity;
import com.brivotix.activity.account.SetPayPasswordActivity;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.UMUtils;
import com.brivotix.view.dialog.OnlyContextDialog;
import com.brivotix.view.dialog.YesOrNoDialong;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.Log;

public class AccountAndSecurityActivity extends BBaseActivity implements View.OnClickListener {

    private ImageButton bt_back;
    private RelativeLayout bt_phone_number_layout;
    private RelativeLayout bt_weiixn_layout;
    private RelativeLayout bt_weibo_layout;
    private RelativeLayout bt_qq_layout;
    private RelativeLayout bt_security_layout;
    private TextView tv_phone;
    private TextView tv_weixin;
    private TextView tv_weibo;
    private TextView tv_QQ;
    /**
     * False until the isBind reply arrives, so a tap on the security row before then opens
     * SetPayPasswordActivity.
     */
    private boolean isHasPayPW = false;
    private Map<String, String> otherLoginInfo = new HashMap<>();
    /**
     * Set in onClick before authorization starts and read in authListener.onComplete; the codes
     * are 1 WeChat, 2 QQ, 3 Weibo, the same values sent to unbindAuthslLogin.
     */
    private int bindType = 0;    //绑定第三方的类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_and_security);
        bt_back = findViewById(R.id.bt_back);
        bt_phone_number_layout = findViewById(R.id.bt_phone_number_layout);
        bt_weiixn_layout = findViewById(R.id.bt_weiixn_layout);
        bt_weibo_layout = findViewById(R.id.bt_weibo_layout);
        bt_qq_layout = findViewById(R.id.bt_qq_layout);
        bt_security_layout = findViewById(R.id.bt_security_layout);

        tv_phone = findViewById(R.id.tv_phone);
        tv_weixin = findViewById(R.id.tv_weixin);
        tv_weibo = findViewById(R.id.tv_weibo);
        tv_QQ = findViewById(R.id.tv_QQ);

        bt_security_layout.setOnClickListener(this);
        bt_weiixn_layout.setOnClickListener(this);
        bt_weibo_layout.setOnClickListener(this);
        bt_qq_layout.setOnClickListener(this);

        // The reply arrives in onNext with method "isBind".
        mApi.isBind(SPUtils.getAuthentication());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_security_layout:
                Intent intent = new Intent();
                if (isHasPayPW) {
                    intent.setClass(AccountAndSecurityActivity.this, ChangePaymentPasswordActivity.class);
                } else {
                    intent.setClass(AccountAndSecurityActivity.this, SetPayPasswordActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.bt_weiixn_layout:
                bindType = 1;
                // onNext writes "已绑定(" plus the account name for bound platforms, so contains
                // matches whatever the name is; the label text is the only bound-state record this
                // screen keeps.
                if (tv_weixin.getText().toString().contains("已绑定")) {
                    // The callback unbinds only when is is true, i.e. the user confirmed.
                    new YesOrNoDialong(AccountAndSecurityActivity.this, null, "解绑后将无法再用此账号登录仍然解绑？",
                            (YesOrNo) (is, str) -> {
                                if (is) {
                                    unbindAuthslLogin(1);
                                }
                            });
                } else {
                    new UMUtils().resetUM(this);
                    // The platform login comes back through onActivityResult below, which forwards
                    // it so that authListener is called.
                    UMShareAPI.get(AccountAndSecurityActivity.this).getPlatformInfo(AccountAndSecurityActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
            case R.id.bt_weibo_layout:
                bindType = 3;
                if (tv_weibo.getText().toString().contains("已绑定")) {
                    new YesOrNoDialong(AccountAndSecurityActivity.this, null, "解绑后将无法再用此账号登录仍然解绑？",
                            (YesOrNo) (is, str) -> {
                                if (is) {
                                    unbindAuthslLogin(3);
                                }
                            });
                } else {
                    new UMUtils().resetUM(this);
                    UMShareAPI.get(AccountAndSecurityActivity.this).getPlatformInfo(AccountAndSecurityActivity.this, SHARE_MEDIA.SINA, authListener);
                }
                break;
            case R.id.bt_qq_layout:
                bindType = 2;
                if (tv_QQ.getText().toString().contains("已绑定")) {
                    new YesOrNoDialong(AccountAndSecurityActivity.this, null, "解绑后将无法再用此账号登录仍然解绑？",
                            (YesOrNo) (is, str) -> {
                                if (is) {
                                    unbindAuthslLogin(2);
                                }
                            });
                } else {
                    new UMUtils().resetUM(this);
                    UMShareAPI.get(AccountAndSecurityActivity.this).getPlatformInfo(AccountAndSecurityActivity.this, SHARE_MEDIA.QQ, authListener);
                }
                break;
        }
    }

    /**
     * type uses the same codes as bindType; the reply is handled under "unbindAuthslLogin" in
     * onNext.
     */
    private void unbindAuthslLogin(int type) {
        HashMap<String, String> data = new HashMap<>();
        data.put("authentication", SPUtils.getAuthentication());
        data.put("type", String.valueOf(type));
        mApi.unbindAuthslLogin(data);
    }

    /**
     * openid and nickName come from the authorization map's "uid" and "name" entries.
     */
    private void socialBind(int type, String openid, String nickName) {
        HashMap<String, String> data = new HashMap<>();
        data.put("authentication", SPUtils.getAuthentication());
        data.put("type", String.valueOf(type));
        data.put("openid", openid);
        data.put("nickName", nickName);
        mApi.socialBind(data);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e("Rx", "成功了");
            // Replaces the whole map; a missing "uid" or "name" key yields null, which socialBind
            // stores as is.
            otherLoginInfo = map;
            socialBind(bindType, otherLoginInfo.get("uid"), otherLoginInfo.get("name"));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.e("Rx", "失败：" + throwable.getMessage());
            // Shows the error text to the user as well as logging it.
            Toast.makeText(AccountAndSecurityActivity.this, "失败：" + throwable.getMessage(),
                    Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Cancelling only logs, so the label stays as it was.
            Log.e("Rx", "取消了");
        }
    };

    /**
     * Dispatches on the method name, and code 1 means success. For example,
     * {"code":1,"object":{"isBindWeChat":1,"wxName":"A",...}} from isBind sets tv_weixin to
     * "已绑定(A)". A missing key or a non-JSON reply throws JSONException, which is only printed,
     * leaving the screen unchanged.
     */
    @Override
    public void onNext(String response, String method) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getInt("code") == 1) {
                if (method.equals("isBind")) {
                    JSONObject object1 = object.getJSONObject("object");
                    tv_phone.setText(object1.getInt("isBindPhone") == 1 ? "已绑定" : "未绑定");
                    tv_weixin.setText(
                            object1.getInt("isBindWeChat") == 1 ? "已绑定(" + object1.getString("wxName") + ")" : "未绑定");
                    tv_weibo.setText(object1.getInt("isBindWeiBo") == 1 ? "已绑定(" + object1.getString("weiboName") + ")" :
                            "未绑定");
                    tv_QQ.setText(object1.getInt("isBindQQ") == 1 ? "已绑定(" + object1.getString("qqName") + ")" : "未绑定");
                    // An isSetPwd of 1 sends the security row to ChangePaymentPasswordActivity;
                    // any other value sends it to SetPayPasswordActivity.
                    isHasPayPW = object1.getInt("isSetPwd") == 1;
                }
                if (method.equals("unbindAuthslLogin")) {
                    Toast.makeText(this, object.getString("object"), Toast.LENGTH_SHORT).show();
                    // Re-queries so the label drops its bound text and the next tap offers binding
                    // instead.
                    mApi.isBind(SPUtils.getAuthentication());
                }
                if (method.equals("socialBind")) {
                    Toast.makeText(this, object.getString("object"), Toast.LENGTH_SHORT).show();
                    mApi.isBind(SPUtils.getAuthentication());
                }
            } else {
                // Bind failures use a dialog the user must dismiss; other failures show a short
                // toast.
                if (method.equals("socialBind")) {
                    new OnlyContextDialog(this, object.getString("message"), (is, st) -> {

                    });
                } else {
                    Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs this result to finish the platform login and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
