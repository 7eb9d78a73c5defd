/*
 * Shows a fixed confirm-or-cancel dialog from dialog_cancel_pay_dialog as soon as it is
 * constructed and passes the choice to YesOrNo: false for bt_cancel, true for bt_confirm.
 */
package com.brivotix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.my_interface.YesOrNo;

/**提示弹框
 */
public class CancelPayDialog {

    private Context mContext;
    private String noStr = null;
    private String yesStr = null;
    private YesOrNo mYesOrNo;

    public CancelPayDialog(Context context, YesOrNo yesOrNo, String... args) {
        mContext = context;
        this.mYesOrNo = yesOrNo;
        show();
    }

    /**
     * Each call inflates a new layout and Dialog; the Dialog is held only by this method and its
     * click handlers.
     */
    private void show() {
        final Dialog mDialog = new Dialog(mContext, R.style.dialog_bg_transparent);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancel_pay_dialog, null);

        TextView tvCancel = view.findViewById(R.id.bt_cancel);
        TextView tvConfirm = view.findViewById(R.id.bt_confirm);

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
        mDialog.setContentView(view);
        // Back and outside touches close the dialog with no listener attached, so in that case
        // yes_no is not called at all.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
}
