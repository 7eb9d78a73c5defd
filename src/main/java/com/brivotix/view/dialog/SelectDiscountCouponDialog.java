/*
 * Shows a bottom sheet of coupons in which the user can mark one as selected, provided the
 * coupon's minimum order price fits the current order amount. The selection is stored on the
 * coupon objects themselves through setSelect, so after confirm the result lies in the isSelect
 * flags of the items in the list passed in. The inner ListAdapter binds each row's price,
 * condition and validity dates, and sets the selection icon from isSelect(). The constructor shows
 * the dialog straight away.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.DiscountListEntity;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.Utils;

import java.util.List;

/**
 * 选择优惠券弹窗
 */
public class SelectDiscountCouponDialog {

    private Activity mContext;
    private YesOrNo mYesOrNo;
    private List<DiscountListEntity.ObjectBean> disList;
    /**
     * Order amount that each coupon's condition price is compared against; a coupon can be
     * selected only when its condition price is less than or equal to this amount. For example,
     * with 100, a coupon that requires 100 can be selected, while one that requires 120 shows a
     * toast.
     */
    private double discountUseCondition;

    /**
     *
     * @param yesOrNo   接口
     */
    public SelectDiscountCouponDialog(Activity mContext,double discountUseCondition, List<DiscountListEntity.ObjectBean> disList, YesOrNo yesOrNo) {
        this.mContext=mContext;
        this.disList=disList;
        this.mYesOrNo=yesOrNo;
        this.discountUseCondition=discountUseCondition;
        show();
    }
    private String[] des;
    private String yesStr =null;
    private String noStr =null;

    private void show(){
        final Dialog mDialog = new Dialog(mContext,R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_discounts_dialog, null);
        Button button=inflate.findViewById(R.id.bt_confirm);
        ListView listView=inflate.findViewById(R.id.list_view);
        listView.setAdapter(new ListAdapter());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only true. The chosen coupon is held in the items' isSelect flags, not in
                // the callback's arguments.
                mYesOrNo.yes_no(true);
                mDialog.dismiss();
            }
        });
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.white);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        mDialog.setContentView(inflate);
        mDialog.setCancelable(true);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Caches a row's views. discount_coupon_list holds the whole row layout and bt_select the
     * select-button area, and both get the same click handling.
     */
    class DisViewHolder {
        LinearLayout discount_coupon_list;
        TextView tv_price,tv_detail,tv_date;
        FrameLayout bt_select;
        ImageView img_select;

    }

    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return disList == null?0:disList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DisViewHolder holder ;
            if (convertView==null){
                holder = new DisViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_discount_coupon_list_item,null,false);

                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.bt_select =  convertView.findViewById(R.id.bt_select);
                holder.img_select =  convertView.findViewById(R.id.img_select);
                holder.discount_coupon_list =convertView.findViewById(R.id.discount_layout);

                convertView.setTag(holder);
            }else {
                holder = (DisViewHolder) convertView.getTag();
            }
            if (holder !=null){

                // Prices are shown as the getters return them, prefixed with ¥. The start and end
                // dates are each converted by Utils.str2YMd and joined with a hyphen.
                holder.tv_price.setText("¥"+disList.get(position).getDiscountPrice());
                holder.tv_detail.setText("订单满"+disList.get(position).getConditionPrice()+"元使用");
                String startTime = Utils.str2YMd(disList.get(position).getStartTime());
                String endTime = Utils.str2YMd(disList.get(position).getEndTime());
                holder.tv_date.setText("使用期限"+startTime+"-"+endTime);

                // The icon is set in both branches, because a recycled row may still show the
                // other state.
                if (disList.get(position).isSelect()){
                    holder.img_select.setBackgroundResource(R.drawable.common_select_pay_s);

                }else {
                    holder.img_select.setBackgroundResource(R.drawable.common_select_pay_n);
                }

                // Listeners are attached again on each bind, so a recycled row acts on its current
                // position and not on the one it was created for.
                holder.bt_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (disList.get(position).getConditionPrice()<=discountUseCondition){
                            // Every flag is cleared before the tapped one is set, so after a tap
                            // exactly one coupon is selected. notifyDataSetChanged then redraws
                            // the icons of all rows.
                            for (int i=0;i<disList.size();i++){
                                disList.get(i).setSelect(false);
                            }
                            disList.get(position).setSelect(true);
                            notifyDataSetChanged();
                        }else {
                            Toast.makeText(mContext,"订单金额未满足使用条件",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // A tap anywhere on the row applies the same condition check and selection as the
                // select button.
                holder.discount_coupon_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (disList.get(position).getConditionPrice()<=discountUseCondition){
                            for (int i=0;i<disList.size();i++){
                                disList.get(i).setSelect(false);
                            }
                            disList.get(position).setSelect(true);
                            notifyDataSetChanged();
                        }else {
                            Toast.makeText(mContext,"订单金额未满足使用条件",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }


            return convertView;
        }
    }
}
