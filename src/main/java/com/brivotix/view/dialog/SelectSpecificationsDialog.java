/*
 * Shows a bottom-sheet dialog for picking one product specification and a quantity, and reports
 * the choice through CallBack.call(position, quantity). Both constructors store their inputs and
 * call show() at once. The one taking a cart item uses that item's picture and presets the
 * quantity with its amount, while the other uses the given image URL and the layout's own quantity
 * text. show() wires a TagFlowLayout of specification names, whose selection callbacks keep
 * selectPosition, the chosen-name label and both prices in step, plus minus and plus buttons that
 * edit the quantity text. Confirm succeeds only once a tag is selected.
 */
package com.brivotix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mall.entity.CommoditySpecificationEntity;
import com.brivotix.fragment.entity.ShopCartCommEntity;
import com.brivotix.my_interface.CallBack;
import com.brivotix.util.Utils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 说明:选择规格
 */

public class SelectSpecificationsDialog {

    private Context mContext;
    private CallBack mCallBack;
    /**
     * Index into getSpecificationList() of the selected tag, or -1 when no tag is selected.
     * Confirm checks this value before reporting anything.
     */
    private int selectPosition = -1;
    /**
     * Image loaded into the icon. It stays empty unless the second constructor supplies it or the
     * cart item's picture replaces it.
     */
    private String imgUrl = "";
    private String[] des;
    /**
     * Its specification list must hold at least one entry, because show() reads index 0 for the
     * starting prices.
     */
    private CommoditySpecificationEntity.ObjectBean specificationInfo;
    private ShopCartCommEntity.ObjectBean currentCommodity;


    public SelectSpecificationsDialog(Context mContext, CommoditySpecificationEntity.ObjectBean specificationInfo, ShopCartCommEntity.ObjectBean currentCommodity, CallBack callBack, String... des) {
        this.mContext = mContext;
        this.currentCommodity = currentCommodity;
        this.specificationInfo = specificationInfo;
        this.des = des;
        this.mCallBack = callBack;
        show();
    }


    public SelectSpecificationsDialog(Context mContext, CommoditySpecificationEntity.ObjectBean specificationInfo, String img, CallBack callBack, String... des) {
        this.mContext = mContext;
        this.imgUrl = img;
        this.specificationInfo = specificationInfo;
        this.des = des;
        this.mCallBack = callBack;
        show();
    }

    private void show() {
        Dialog mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_specifications_dialog, null);
        TextView tv_price = (TextView) inflate.findViewById(R.id.tv_price);
        TextView old_price = (TextView) inflate.findViewById(R.id.old_price);
        TextView tv_specification = (TextView) inflate.findViewById(R.id.tv_specification);
        ImageView add = (ImageView) inflate.findViewById(R.id.bt_add);
        ImageView icon = (ImageView) inflate.findViewById(R.id.icon);
        ImageView mins = (ImageView) inflate.findViewById(R.id.bt_minus);
        TextView number = (TextView) inflate.findViewById(R.id.number);
        TextView specification_type = (TextView) inflate.findViewById(R.id.specification_type);
        TagFlowLayout specification_flowlayout = (TagFlowLayout) inflate.findViewById(R.id.specification_flowlayout);
        Button confirm = (Button) inflate.findViewById(R.id.bt_confirm);
        ImageView close = (ImageView) inflate.findViewById(R.id.bt_close);

        // Only the cart-item constructor sets currentCommodity. Its picture overrides imgUrl and
        // its amount becomes the starting quantity.
        if (currentCommodity != null) {
            imgUrl = currentCommodity.getProductPic();
            number.setText(String.valueOf(currentCommodity.getAmount()));
        }

        // Strikes through the line price so it shows as the crossed-out price beside the sales
        // price.
        old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        Glide.with(mContext).load(imgUrl).apply(Utils.getGlideOptions()).into(icon);
        // Before any tag is chosen, the prices shown are those of the first specification, while
        // selectPosition stays -1.
        tv_price.setText("¥" + specificationInfo.getSpecificationList().get(0).getSalesPrice());
        old_price.setText("¥" + specificationInfo.getSpecificationList().get(0).getLinePrice());
        specification_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
        specification_flowlayout.setAdapter(new TagAdapter<CommoditySpecificationEntity.ObjectBean.SpecificationListBean>(specificationInfo.getSpecificationList()) {
            @Override
            public View getView(FlowLayout parent, int position, CommoditySpecificationEntity.ObjectBean.SpecificationListBean specificationListBean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.textview_specification, parent, false);
                // Semicolons are removed from the name, so "Red;XL" is displayed as "RedXL".
                tv.setText(specificationListBean.getSpecificationName().replaceAll(";", ""));
                return tv;
            }

            // Runs when the flow layout selects a tag. It highlights the tag, records its index
            // and shows that specification's name and prices; for example, selecting position 2
            // shows the sales and line prices of list entry 2.
            public void onSelected(int position, View view) {
                TextView tv = (TextView) view;
                tv.setBackgroundResource(R.drawable.bg_white_stroke_blue_conrner_max);
                tv.setTextColor(mContext.getResources().getColor(R.color.blue_main));
                selectPosition = position;
                tv_specification.setText(tv.getText().toString());

                tv_price.setText("¥" + specificationInfo.getSpecificationList().get(position).getSalesPrice());
                old_price.setText("¥" + specificationInfo.getSpecificationList().get(position).getLinePrice());

                super.onSelected(position, tv);
            }

            @Override
            public void unSelected(int position, View view) {
                TextView tv = (TextView) view;
                tv.setBackgroundResource(R.drawable.bg_gray_conner_max);
                tv.setTextColor(mContext.getResources().getColor(R.color.black_666666));
                // Clearing the selection resets the index to -1, so confirm refuses until a tag is
                // chosen again. The prices keep the last values shown.
                selectPosition = -1;
                tv_specification.setText("请选择规格");

                super.unSelected(position, tv);
            }

        });

        mins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity lives only in the TextView text and is parsed back on every tap, so
                // that text must stay a plain integer string.
                int i = Integer.parseInt(number.getText().toString());
                // Stops at 1: tapping minus when the quantity is 1 leaves it at 1.
                if (i > 1) {
                    number.setText(String.valueOf(i - 1));
                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = Integer.parseInt(number.getText().toString());
                // No upper bound is applied to the quantity.
                number.setText(String.valueOf(i + 1));
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without calling the callback.
                mDialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tag selected, a toast asks for a specification and the dialog stays
                // open.
                if (selectPosition == -1) {
                    Toast.makeText(mContext, "请选择规格", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes before call() runs. For example, choosing the second tag
                    // with quantity 3 gives call(1, 3).
                    mDialog.dismiss();
                    mCallBack.call(selectPosition, Integer.parseInt(number.getText().toString()));
                }
            }
        });


        // Bottom-anchored, full-width window with content height and no decor padding. The back
        // key and an outside touch close it without a callback.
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
}
