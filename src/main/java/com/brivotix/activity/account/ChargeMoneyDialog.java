/*
 * Holds a confirm/cancel dialog. The inner CancelPayDialog builds and shows a centred,
 * transparent-styled Dialog as soon as it is constructed, then reports the user's choice through
 * YesOrNo.yes_no. Because CancelPayDialog is a non-static inner class, creating one needs an
 * instance of ChargeMoneyDialog.
 */
package com.brivotix.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.my_interface.YesOrNo;

public class ChargeMoneyDialog {
    public class CancelPayDialog {
        private Context mContext;
        private String yesStr = null;        //"是
        private String noStr = null; //否"
        private YesOrNo mYesOrNo;

        /**
         * The constructor shows the dialog straight away, so mContext must be able to host a
         * window when it is called.
         */
        public CancelPayDialog(Context mContext, YesOrNo yn, String... yesOrNo) {
            this.mContext = mContext;
            this.mYesOrNo = yn;

            show();
        }

        private void show() {
            final Dialog mDialog = new Dialog(mContext, R.style.dialog_bg_transparent);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_charge_monry_dialog, null);
            TextView cancel = (TextView) contentView.findViewById(R.id.bt_cancel);
            TextView confirm = (TextView) contentView.findViewById(R.id.bt_confirm);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // already closed. Cancel reports false and confirm reports true.
                    mDialog.dismiss();
                    mYesOrNo.yes_no(false);
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    mYesOrNo.yes_no(true);
                }
            });

            // The gravity, the content view and the cancel flags are all set before show, so the
            // dialog is displayed already configured.
            mDialog.getWindow().setGravity(Gravity.CENTER);
            mDialog.setContentView(contentView);
            // The back key or a touch outside closes the dialog without calling yes_no, so in that
            // case the caller receives neither true nor false.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }


    }
}
