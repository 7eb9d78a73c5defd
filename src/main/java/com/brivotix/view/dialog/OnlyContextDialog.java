/*
 * Shows a centered dialog with one line of text and a confirm button, and both constructors store
 * their arguments and call show() at once. Confirm dismisses the dialog and then calls YesOrNo
 * with true if a callback was given. The two-argument constructor leaves the callback null, so its
 * confirm only dismisses.
 */
package com.brivotix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.my_interface.YesOrNo;

/**
 * 仅显示文字的弹窗
 */
public class OnlyContextDialog {

    private Context mContext;
    private YesOrNo mYesOrNo;

    public OnlyContextDialog(Context mContext,String des) {
        this.mContext = mContext;
        this.des = des;
        show();
    }

    private String des = "";
    private String yesStr =null;
    private String noStr =null;

    /**
     *
     * @param des   要显示的文字 （为""不显示）
     * @param yesOrNo   点击处理（为null 不处理）
     * @param des1   传入内容（多条，如传一条，数组）
     */
    public OnlyContextDialog(Context mContext,String des, YesOrNo yesOrNo, String... des1) {
        this.mContext=mContext;
        this.mYesOrNo=yesOrNo;
        this.des=des;
        show();
    }

    private void show(){
        final Dialog mDialog = new Dialog(mContext,R.style.dialog_bg_transparent);

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_only_context_dialog, null);

        TextView bt_confirm=inflate.findViewById(R.id.bt_confirm);
        TextView tv_context=inflate.findViewById(R.id.tv_context);

        // 为空不显示，不为空显示内容
        if (!des.equals("")){
            tv_context.setText(des);
        }
        // 点击隐藏，有回调时执行回调

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mYesOrNo != null){
                    mYesOrNo.yes_no(true);
                }
            }
        });
        Window window = mDialog.getWindow();
        // Only the gravity is set here; the width and height keep the dialog's default layout.
        window.setGravity(Gravity.CENTER);
        mDialog.setContentView(inflate);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

}
