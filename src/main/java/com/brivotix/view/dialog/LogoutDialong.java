/*
 * Shows a non-cancellable forced-logout notice on dialog_yes_or_no as soon as it is constructed,
 * reporting the user's choice to YesOrNo. Either constructor ends in show, which writes fixed
 * title, body and button texts and wires the two buttons.
 */
package com.brivotix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.my_interface.YesOrNo;

public class LogoutDialong {

    private Context mContext;
    private String title;
    private String noStr = null;
    private String yesStr = null;
    private String des = null;
    private YesOrNo mYesOrNo;

    public LogoutDialong(Context context,YesOrNo yesOrNo) {
        mContext = context;
        this.mYesOrNo = yesOrNo;
        show();
    }

    public LogoutDialong(Context context,String title, String des, String noStr, String yesStr, YesOrNo yesOrNo){
        mContext = context;
        this.title = title;
        mYesOrNo = yesOrNo;
        this.des = des;
        this.yesStr = yesStr;
        this.noStr = noStr;
        show();
    }


    private void show() {
        final Dialog mDialog = new Dialog(mContext, R.style.dialog_bg_transparent);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_yes_or_no, null);
        LinearLayout titleLayout = view.findViewById(R.id.title_layout);
        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvDes = view.findViewById(R.id.content);
        TextView tvCancel = view.findViewById(R.id.cancel);
        TextView tvConfirm = view.findViewById(R.id.ok);
        View div = view.findViewById(R.id.div);


        // The texts are constants here: title, des, noStr and yesStr are not read by show, so the
        // six-argument constructor displays the same content as the two-argument one.
        tvTitle.setText("下线通知");
        tvDes.setText("此账号已在其他设备登录,如非本人操作,请及时修改密码");
        tvCancel.setText("退出登录");
        tvConfirm.setText("重新登录");

        // The cancel button, labelled as logging out, reports false; the confirm button, labelled
        // as logging in again, reports true; each dismisses before calling back.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mYesOrNo.yes_no(false);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mYesOrNo.yes_no(true);
            }
        });

        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        mDialog.setContentView(view);
        // Back and outside touches are disabled so the user must pick one of the two buttons.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

}
