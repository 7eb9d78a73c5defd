/*
 * Shows a centered confirm dialog with an optional title, an optional message and two buttons, and
 * reports the tapped button as yes_no(true) or yes_no(false). Either constructor stores its
 * arguments and calls show() at once. The shorter constructor leaves both button labels null, so
 * the layout's own texts stay. Closing by back key or outside touch gives no callback.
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
import com.brivotix.util.Utils;

public class YesOrNoDialong {
    private Context mContext;
    private YesOrNo mYesOrNo;
    private String title;
    /**
     * A null message hides the content view entirely.
     */
    private String des = null;
    private String yesStr = null;
    private String noStr = null;

    public YesOrNoDialong(Context context, String title, String des, YesOrNo yesOrNo) {
        this.mContext = context;
        this.title = title;
        this.des = des;
        this.mYesOrNo = yesOrNo;
        show();
    }

    /**
     * Note the argument order: noStr comes before yesStr here.
     */
    public YesOrNoDialong(Context context, String title, String des, String noStr, String yesStr, YesOrNo yesOrNo) {
        this.mContext = context;
        this.title = title;
        this.mYesOrNo = yesOrNo;
        this.des = des;
        this.yesStr = yesStr;
        this.noStr = noStr;
        show();
    }


    private void show() {
        Dialog mDialog = new Dialog(mContext, R.style.dialog_bg_transparent);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_yes_or_no, null);

        LinearLayout title_layout = (LinearLayout) inflate.findViewById(R.id.title_layout);
        TextView title = (TextView) inflate.findViewById(R.id.title);
        TextView content = (TextView) inflate.findViewById(R.id.content);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
        TextView ok = (TextView) inflate.findViewById(R.id.ok);
        View div = (View) inflate.findViewById(R.id.div);

        // A null or empty title hides the whole title row and gives the content a minimum height
        // of Utils.dip2px(100), so the dialog keeps some body height.
        if (this.title == null || this.title.equals("")) {
            title_layout.setVisibility(View.GONE);
            content.setMinHeight(Utils.dip2px(100));
        } else {
            title.setText(this.title);
        }
        if (this.des == null) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(this.des);
        }

        // A null label leaves the layout's default text on that button.
        if (this.yesStr != null) {
            ok.setText(this.yesStr);
        }
        if (this.noStr != null) {
            // "-1" hides the cancel button and its divider
            if (this.noStr.equals("-1")) {
                cancel.setVisibility(View.GONE);
                div.setVisibility(View.GONE);
            } else {
                cancel.setText(this.noStr);
            }

        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the dialog before calling back, so it is already closed
                // when yes_no runs.
                mDialog.dismiss();
                mYesOrNo.yes_no(false);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mYesOrNo.yes_no(true);
            }
        });

        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        mDialog.setContentView(inflate);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

    }


}
