/*
 * Builds and immediately shows a bottom-anchored, full-width dialog that lists return causes,
 * where the set of causes depends on the integer passed in. The constructor stores the activity,
 * the case code and the YesOrNo callback, then calls show(), which fills causeList and binds it to
 * a ListView through the inner ListAdapter. Tapping a row reports that cause through yes_no(true,
 * cause) and closes the dialog. The confirm button, the back key and an outside touch only close
 * it, with no callback.
 */
package com.brivotix.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.my_interface.YesOrNo;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:选择退货理由
 */

public class SelectSalesReturnCauseDialog {

    private Dialog mDialog;
    private YesOrNo mYesOrNo;
    private Activity mContext;
    private int orderDetails;//订单详情
    private String yesStr = null;
    private String noStr = null;
    private List<String> causeList = new ArrayList<>();//原因
    /**
     * The dialog is created and shown inside the constructor, so constructing this object is all
     * it takes to display it.
     */
    public SelectSalesReturnCauseDialog(Activity context, int orderDetails, YesOrNo yesOrNo) {
        this.mContext = context;
        this.orderDetails = orderDetails;
        this.mYesOrNo = yesOrNo;
        show();
    }

    private void show() {
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_sales_return_dialog, null);

        Button confirm = (Button) inflate.findViewById(R.id.bt_confirm);
        ListView listView = (ListView) inflate.findViewById(R.id.list_view);
        // The case code picks the causes: 2 gives three, 3 gives six, and 4 and 5 share the same
        // seven. Any other value leaves causeList empty, so the list shows no rows.
        if (orderDetails == 2) {
            causeList.add("多拍/错拍/不想要");
            causeList.add("空包裹");
            causeList.add("其他");
        } else if (orderDetails == 3) {
            causeList.add("不喜欢/不想要");
            causeList.add("空包裹");
            causeList.add("快递/物流一直未送到");
            causeList.add("快递/物流无跟踪记录");
            causeList.add("货物破损已拒签");
            causeList.add("其他");
        } else if (orderDetails == 4 || orderDetails == 5) {
            causeList.add("7天无理由退货");
            causeList.add("退运费");
            causeList.add("质量问题");
            causeList.add("少件/漏发");
            causeList.add("假冒品牌");
            causeList.add("卖家发错货");
            causeList.add("其他");
        }


        listView.setAdapter(new ListAdapter());
        //完成
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling mYesOrNo, so this button never reports a cause.
                mDialog.dismiss();
            }
        });
        // Pins the window to the screen bottom at full width with content height and no decor
        // padding, so it sits as a bottom sheet.
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        mDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        mDialog.setContentView(inflate);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows causeList, which show() fills once before the adapter is set.
            return causeList == null ? 0 : causeList.size();
        }

        @Override
        public Object getItem(int i) {
            // getView reads causeList by position directly and does not go through getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_only_textview_item, null, false);
            TextView tv = (TextView) view.findViewById(R.id.text);
            view.setTag(tv);
            if (tv != null) {
                tv.setText(causeList.get(position));
                // Only the TextView gets the listener, so a row without that id reports nothing.
                // For example, tapping the third row under code 3 sends "快递/物流一直未送到".
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cause is reported first and the dialog is dismissed afterwards.
                        mYesOrNo.yes_no(true, causeList.get(position));
                        mDialog.dismiss();
                    }
                });

            }
            return view;
        }
    }
}
