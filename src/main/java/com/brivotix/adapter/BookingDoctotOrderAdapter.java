/*
 * Lists doctor booking orders, one row per order. onBindViewHolder fills the order number, the
 * state label and its colour, the doctor, the time, the consult way, the type, the price and the
 * avatar, then showButton rebuilds the row's action buttons for the order state through
 * creatTextView. Each action button reports its own label and the row position to the OnResultOb
 * given to setOnResult, so the caller picks the action by comparing label text. Tapping the row
 * body opens BookingOrderDetailsActivity with the order id. States use the 1 to 7 numbering listed
 * above showButton.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.BookingOrderDetailsActivity;
import com.brivotix.activity.mine.order.entity.BookingDoctorEntity;
import com.brivotix.interfaces.OnResultOb;
import com.brivotix.util.Utils;

import java.util.List;

public class BookingDoctotOrderAdapter extends RecyclerView.Adapter<BookingDoctotOrderAdapter.BookingOrderHolder> {
    private Context mContext;
    private List<BookingDoctorEntity.ObjectBean> mData;
    /**
     * Must be set through setOnResult before any action button is tapped, because every button's
     * click calls it directly.
     */
    private OnResultOb mOnResult;

    public BookingDoctotOrderAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<BookingDoctorEntity.ObjectBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Returns this for chaining; setData returns void, so it cannot be chained the same way.
     */
    public BookingDoctotOrderAdapter setOnResult(OnResultOb onResult) {
        this.mOnResult = onResult;
        return this;
    }

    @NonNull
    @Override
    public BookingOrderHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BookingOrderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_booking_order_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookingOrderHolder holder, final int position) {
        final BookingDoctorEntity.ObjectBean data = mData.get(position);
        holder.ed_odd_numbers.setText(data.getSn());//订单编号

        // The button row is rebuilt on every bind, so a recycled holder never keeps the buttons of
        // the order it showed before.
        showButton(holder.button_layout, data, position);

        // Red is applied first on every bind and only states 6 and 7 switch to grey; without this
        // reset, a recycled row that last showed a finished or cancelled order would keep grey
        // text. A state outside 1 to 7 keeps whatever label text the holder had before.
        holder.tv_order_state.setTextColor(mContext.getResources().getColor(R.color.red));//订单状态
        if (data.getOrderState() == 1) {
            holder.tv_order_state.setText("待付款");
        } else if (data.getOrderState() == 2) {
            holder.tv_order_state.setText("待确认");
        } else if (data.getOrderState() == 3) {
            holder.tv_order_state.setText("待服务");
        } else if (data.getOrderState() == 4) {
            holder.tv_order_state.setText("咨询中");
        } else if (data.getOrderState() == 5) {
            holder.tv_order_state.setText("待评价");
        } else if (data.getOrderState() == 6) {
            holder.tv_order_state.setText("已完成");
            holder.tv_order_state.setTextColor(mContext.getResources().getColor(R.color.black_999999));
        } else if (data.getOrderState() == 7) {
            holder.tv_order_state.setText("已取消");
            holder.tv_order_state.setTextColor(mContext.getResources().getColor(R.color.black_999999));
        }

        holder.tv_doctor_name.setText(data.getDoctorName());//医生姓名
        holder.tv_booking_date.setText(data.getServiceTimeStr());//预约时间
        holder.tv_consult_type.setText(data.getConsultWayStr());//咨询方式
        // Only type 1 gets the first label; every other value, including 0, gets the second.
        if (data.getType() == 1) {
            holder.tv_booking_type.setText("倾诉");
        } else {
            holder.tv_booking_type.setText("咨询");
        }

        // Price and total both show the same payMoney, formatted by Utils.double_00 and prefixed
        // with the yuan sign.
        holder.tv_price.setText("¥" + Utils.double_00(data.getPayMoney()));//价格
        holder.tv_total.setText("¥" + Utils.double_00(data.getPayMoney()));//合计

        Glide.with(mContext).load(data.getDoctorAvatar())
                .apply(Utils.getGlideOptions())
                .into(holder.iv_doctors_face);

        // data is final, so the listener opens the details for this row's order by its id.
        holder.tv_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, BookingOrderDetailsActivity.class);
                intent.putExtra("id", data.getId());
                mContext.startActivity(intent);
            }
        });

    }

    //    1待付款 2待确认 3待服务 4咨询中 5待评价 6已完成 7已取消
    private void showButton(LinearLayout linearLayout, BookingDoctorEntity.ObjectBean data, int position) {
        // Old buttons are cleared first because the holder is reused across rows; state 4, or any
        // value with no case, leaves the row with no buttons.
        linearLayout.removeAllViews();
        switch (data.getOrderState()) {
            // Each addView appends after the previous one, so the order of these calls is the
            // order the buttons appear in.
            case 1:
                linearLayout.addView(creatTextView("私信", position));
                linearLayout.addView(creatTextView("取消订单", position));
                linearLayout.addView(creatTextView("支付", position));
                break;

            case 2:
                linearLayout.addView(creatTextView("设置提醒", position));
                linearLayout.addView(creatTextView("取消订单", position));
                linearLayout.addView(creatTextView("私信", position));
                break;

            case 3:
                //待服务
                linearLayout.addView(creatTextView("私信医生", position));
                break;

            case 5:
                //待评价
                linearLayout.addView(creatTextView("再次提问", position));
                linearLayout.addView(creatTextView("评价", position));
                break;

            case 6:
                //已完成
                linearLayout.addView(creatTextView("删除订单", position));
                linearLayout.addView(creatTextView("再次预约", position));
                break;

            case 7:
                //已取消
                linearLayout.addView(creatTextView("删除订单", position));
                break;
        }
    }

    /**
     * Builds one action button 80dp wide with an 8dp left margin and centred, padded text; its
     * text also serves as the action key passed to the listener.
     */
    private TextView creatTextView(String text, final int position) {
        final TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dip2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Utils.dip2px(8), 0, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setPadding(Utils.dip2px(10), Utils.dip2px(8), Utils.dip2px(10), Utils.dip2px(8));


        // Only these three labels get the filled yellow style with white text; every other label
        // gets the grey outlined style with dark grey text.
        if (text.equals("支付") || text.equals("评价") || text.equals("私信医生")) {
            textView.setBackgroundResource(R.drawable.bg_yellow_conner_max);
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.bg_gary_stroke_conrner_10);
            textView.setTextColor(mContext.getResources().getColor(R.color.black_666666));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the exact label shown plus the bind-time position, so
                // renaming a label here also means changing the text the caller compares against.
                mOnResult.onResult(textView.getText(), position);
            }
        });
        return textView;
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    class BookingOrderHolder extends RecyclerView.ViewHolder {

        private LinearLayout item_layout;
        private TextView ed_odd_numbers;//订单编号
        private TextView tv_order_state;//订单状态
        private TextView tv_doctor_name;//医生姓名
        private TextView tv_booking_date;//预约时间
        private TextView tv_consult_type;//咨询类型
        private TextView tv_booking_type;//预约类型
        private TextView tv_price;//价格
        private TextView tv_total;//总计
        private ImageView iv_doctors_face;
        /**
         * The row area whose tap opens the order details.
         */
        private LinearLayout tv_item_layout;
        /**
         * The container that showButton empties and refills on each bind.
         */
        private LinearLayout button_layout;

        public BookingOrderHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            ed_odd_numbers = itemView.findViewById(R.id.ed_odd_numbers);
            tv_order_state = itemView.findViewById(R.id.tv_order_state);
            tv_doctor_name = itemView.findViewById(R.id.tv_doctor_name);
            tv_booking_date = itemView.findViewById(R.id.tv_booking_date);
            tv_consult_type = itemView.findViewById(R.id.tv_consult_type);
            tv_booking_type = itemView.findViewById(R.id.tv_booking_type);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_total = itemView.findViewById(R.id.tv_total);
            iv_doctors_face = itemView.findViewById(R.id.iv_doctors_face);
            tv_item_layout = itemView.findViewById(R.id.tv_item_layout);
            button_layout = itemView.findViewById(R.id.button_layout);
        }

    }

}
