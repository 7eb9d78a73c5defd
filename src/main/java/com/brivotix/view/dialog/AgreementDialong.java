/*
 * Builds and immediately shows a modal yes/no dialog whose body is a SpannableString with tappable
 * links, reporting the choice through YesOrNo. The constructor stores title, body and button
 * labels, then calls show, which inflates dialog_yes_or_no, fills or hides each part and wires
 * both buttons.
 */
package com.brivotix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.Utils;

public class AgreementDialong {

    private Context mContext;
    private String title;
    private String noStr = null;
    private String yesStr = null;
    private SpannableString des =null;
    private YesOrNo mYesOrNo;

    public AgreementDialong(Context context,String title,SpannableString des, String noStr, String yesStr, YesOrNo yesOrNo){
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

        // A null or empty title hides the whole title row and gives the body a minimum height of
        // 100 dp converted to pixels.
        if (title == null || title.equals("")){
            titleLayout.setVisibility(View.GONE);
            tvDes.setMinHeight(Utils.dip2px(100));
        }else {
            tvTitle.setText(title);
        }
        // LinkMovementMethod lets clickable spans inside des respond to taps; without it links in
        // the text would not react.
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());
        if(des != null){
            tvDes.setText(des);
        }else {
            tvDes.setVisibility(View.GONE);
        }

        // A null label keeps whatever text the layout defines for that button.
        if (yesStr != null) {
            tvConfirm.setText(yesStr);
        }

        if (noStr != null) {
            // The string -1 hides the cancel button together with its divider, leaving only
            // confirm.
            if (noStr.equals("-1")) {
                tvCancel.setVisibility(View.GONE);
                div.setVisibility(View.GONE);
            } else {
                tvCancel.setText(noStr);
            }
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses first, then reports false for cancel or true for confirm.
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
        // Back and outside touches are disabled, so the dialog closes only through the two buttons
        // and one callback follows.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
}
