/*
 * Shows a payment password dialog as soon as it is constructed: the price appears after ¥, and
 * once PwdEditText reports a finished entry the dialog closes and passes the password to
 * yes_no(true, pwd). The close icon, Back and outside touches dismiss it without a callback. A
 * short background wait then raises the soft keyboard.
 */
package com.brivotix.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.Utils;
import com.brivotix.view.PwdEditText;

/**
 * 输入支付密码弹框
 */
public class InputPayPWDialog {

    private Activity mContext;
    private String noStr = null;
    private String yesStr = null;
    private YesOrNo mYesOrNo;
    private String[] des;
    private String price;

    public InputPayPWDialog(Activity context, String price, YesOrNo yesOrNo, String... args) {
        mContext = context;
        this.price = price;
        this.des = args;
        this.mYesOrNo = yesOrNo;
        show();
    }

    private void show() {
        final Dialog mDialog = new Dialog(mContext, R.style.dialog_bg_transparent);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_pay_pw_dialog, null);

        TextView tvPrice = view.findViewById(R.id.tv_price);
        ImageView btCancel = view.findViewById(R.id.bt_close);
        PwdEditText pwdEditText = view.findViewById(R.id.ed_pwd);
        // price is inserted as given, e.g. 9.90 shows as ¥9.90, so any formatting must happen
        // before the call.
        tvPrice.setText("¥" + price);
        pwdEditText.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String pay_pw) {
                mDialog.dismiss();
                mYesOrNo.yes_no(true,pay_pw);
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        // show the soft keyboard shortly after the dialog appears
        new Thread(){
            @Override
            public void run() {
                super.run();
                SystemClock.sleep(500);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showSoftInput(mContext);
                    }
                });
            }
        }.start();
    }
}
