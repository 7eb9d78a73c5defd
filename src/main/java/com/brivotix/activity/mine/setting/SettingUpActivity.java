/*
 * Settings screen: shows the app cache size, the app version and a merchant phone number fetched
 * from the server, and opens the related settings activities. onCreate measures the cache and
 * requests the phone number; onNext writes the phone into tv_merchant_phone. callPhone later dials
 * whatever text that view holds. Clearing the cache, dialing and logging out each ask for
 * confirmation in a dialog first.
 */
package com.brivotix.activity.mine.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.mine.order.ReceiveAddressActivity;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.DataCleanManager;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.YesOrNoDialong;
import com.longsh.optionframelibrary.OptionMaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.ActivityCollectorUtil;

/**
 * 设置
 */
public class SettingUpActivity extends BBaseActivity implements View.OnClickListener {
    private ImageButton bt_back;
    private RelativeLayout bt_account_security,bt_address_manage,bt_about_us,bt_help,bt_feedback,bt_call_phone,bt_clean_cache;
    private TextView bt_drop_out,tv_cache,tv_version,tv_merchant_phone;
    /**
     * Shared by onCreate and cleanCache, both to measure the cache and to clear it.
     */
    private DataCleanManager dataCleanManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_up);

        bt_back = findViewById(R.id.bt_back);
        bt_account_security = findViewById(R.id.bt_account_security);
        bt_address_manage = findViewById(R.id.bt_address_manage);
        bt_about_us = findViewById(R.id.bt_about_us);
        bt_help = findViewById(R.id.bt_help);
        bt_feedback = findViewById(R.id.bt_feedback);
        bt_call_phone = findViewById(R.id.bt_call_phone);
        bt_drop_out = findViewById(R.id.bt_drop_out);
        tv_cache = findViewById(R.id.tv_cache);
        bt_clean_cache = findViewById(R.id.bt_clean_cache);
        tv_version = findViewById(R.id.tv_version);
        tv_merchant_phone = findViewById(R.id.tv_merchant_phone);

        bt_back.setOnClickListener(this);
        bt_account_security.setOnClickListener(this);
        bt_address_manage.setOnClickListener(this);
        bt_about_us.setOnClickListener(this);
        bt_feedback.setOnClickListener(this);
        bt_help.setOnClickListener(this);
        bt_drop_out.setOnClickListener(this);
        bt_clean_cache.setOnClickListener(this);
        bt_call_phone.setOnClickListener(this);

        dataCleanManager=new DataCleanManager();

        // If the cache size cannot be read, the screen shows "0 KB" instead of failing.
        try {
            String cache= null;
            cache = dataCleanManager.getTotalCacheSize(this);
            tv_cache.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
            tv_cache.setText("0 KB");
        }

        // The version name is shown with a "v" prefix, so "1.2.0" appears as "v1.2.0".
        tv_version.setText("v"+ Utils.getVerName(this));

        // The request is asynchronous. Until its reply arrives, the call row dials whatever
        // tv_merchant_phone currently shows.
        mApi.getMerchantPhone();
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared across all the cases, and each navigation case sets its own target
        // class.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.bt_back:
                this.finish();
                break;
            case R.id.bt_account_security:
                intent.setClass(this,AccountAndSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_address_manage:
                intent.setClass(this, ReceiveAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_about_us:
                intent.setClass(this, AboutUsActivity_.class);
                startActivity(intent);
                break;
            case R.id.bt_feedback:
                intent.setClass(this,FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_help:
                intent.setClass(this,HelpCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_drop_out:
                loginOut();
                break;
            case R.id.bt_clean_cache:
                cleanCache();
                break;
            case R.id.bt_call_phone:
                callPhone(tv_merchant_phone.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * After confirmation, the cache is cleared synchronously first, and only then is the progress
     * dialog shown. The dialog stays up for a fixed one second, after which the cache is measured
     * again.
     */
    private void cleanCache(){
        new YesOrNoDialong(this, "提示", "是否开始清理缓存 !", new YesOrNo() {
            @Override
            public void yes_no(boolean is, String... data) {
                if (!is) return;
                final ProgressDialog pd = new ProgressDialog(SettingUpActivity.this);
                pd.setCancelable(true);
                pd.setMessage("清理缓存中");
                dataCleanManager.clearAllCache(SettingUpActivity.this);
                pd.show();
                // With a one-second total and interval, onTick does nothing and onFinish runs
                // about one second later.
                CountDownTimer downTimer_head = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        String cache = "";
                        try {
                            pd.dismiss();
                            cache = dataCleanManager.getTotalCacheSize(SettingUpActivity.this);
                            tv_cache.setText(cache);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This fallback is written "0KB", without the space used in onCreate.
                            tv_cache.setText("0KB");
                        }
                    }
                };
                downTimer_head.start();
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
     * number comes from the caller and is prefixed with "tel:".
     */
    public void callPhone(final String phoneNum) {
        new YesOrNoDialong(this, "提示", "是否拨打客服电话", new YesOrNo() {
            @Override
            public void yes_no(boolean is, String... data) {
                if (!is) return;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data1 = Uri.parse("tel:" + phoneNum);
                intent.setData(data1);
                startActivity(intent);
            }
        });
    }

    /**
     * The confirm step runs in this order: close the dialog, clear the login state, show a toast,
     * finish every tracked activity, clear unread messages, then open TnIndexActivity as the new
     * screen.
     */
    private void loginOut() {
        final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(this);
        mMaterialDialog.setTitle("操作提示")
                .setMessage("确定要退出登录吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        Utils.loginOut();
                        Toast.makeText(SettingUpActivity.this, "退出登录成功 !", Toast.LENGTH_SHORT).show();
                        ActivityCollectorUtil.finishAllActivity();
                        Utils.cleanUnreadMessage();
                        startActivity(new Intent(SettingUpActivity.this, TnIndexActivity.class));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(true).show();
    }

    @Override
    public void onNext(String resultJson, String url) {
        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            if(jsonObject.getInt("code")==1){
                if (url.equals("getMerchantPhone")){
                    tv_merchant_phone.setText(jsonObject.getString("object"));
                }
            }else {
                Toast.makeText(this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
