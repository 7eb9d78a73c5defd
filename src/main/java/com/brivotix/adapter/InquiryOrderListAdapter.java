/*
 * Binds inquiry order records into RecyclerView rows showing order number, avatar, buyer name,
 * title, two prices, consultation type and a status label chosen from the numeric order state.
 * setData swaps in the list and redraws, and setOnResult registers the listener that the action
 * buttons report to. Each bind calls showButton, which rebuilds the row's button strip from the
 * same order state using creatTextView, and each button's click passes its label text and the row
 * position to that listener. Tapping the row itself opens LineItemActivity with the order id.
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
import com.brivotix.activity.mine.order.LineItemActivity;
import com.brivotix.activity.mine.order.entity.QuickOrderEntity;
import com.brivotix.interfaces.OnResultOb;
import com.brivotix.util.Utils;

import java.util.List;

public class InquiryOrderListAdapter extends RecyclerView.Adapter<InquiryOrderListAdapter.InquiryOrderListHolder> {

    private Context mContext;

    /**
     * Rows to show; stays null until setData is called, and getItemCount then reports zero rows.
     */
    private List<QuickOrderEntity.ObjectBean> mData;

    private OnResultOb mOnResult;

    public InquiryOrderListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the list reference and redraws every row, then returns this adapter so calls chain,
     * e.g. new InquiryOrderListAdapter(ctx).setData(list).setOnResult(cb).
     */
    public InquiryOrderListAdapter setData(List<QuickOrderEntity.ObjectBean> data) {
        this.mData = data;
        notifyDataSetChanged();
        return InquiryOrderListAdapter.this;
    }

    /**
     * Stores the listener that every dynamically created action button calls, so it should be set
     * before rows with buttons are shown.
     */
    public InquiryOrderListAdapter setOnResult(OnResultOb onResult) {
        this.mOnResult = onResult;
        return InquiryOrderListAdapter.this;
    }

    @NonNull
    @Override
    public InquiryOrderListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_inquiry_order_list_item, null, false);
        return new InquiryOrderListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InquiryOrderListHolder inquiryOrderListHolder, int i) {
        final QuickOrderEntity.ObjectBean bean = mData.get(i);
        inquiryOrderListHolder.tv_order_number.setText(bean.getSn());
        Glide.with(mContext).load(bean.getAvatar()).apply(Utils.getGlideOptions()).into(inquiryOrderListHolder.icon);
        inquiryOrderListHolder.tv_date.setText(bean.getBuyTime());
        inquiryOrderListHolder.tv_name.setText(bean.getNickName());
        inquiryOrderListHolder.tv_tilte.setText(bean.getTitle());
        // Both amounts go through Utils.double_00 and get a yen sign in front: the first is the
        // order amount, the second the paid amount.
        inquiryOrderListHolder.tv_price.setText("¥" + Utils.double_00(bean.getOrderMoney()));
        inquiryOrderListHolder.tv_total_price.setText("¥" + Utils.double_00(bean.getPayMoney()));
        int orderState = bean.getOrderState();
        // Fallback text carrying the raw state number; it stays only for states outside 1 to 7,
        // which the switch below does not relabel.
        inquiryOrderListHolder.tv_status.setText("订单状态 : " + orderState);
        showButton(inquiryOrderListHolder.button_layout, bean, i);
        // Reset to red on every bind because holders are recycled; without it, a row reused from a
        // completed or cancelled order would keep the grey set in cases 6 and 7.
        inquiryOrderListHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
        switch (bean.getOrderState()) {
            case 1:
                inquiryOrderListHolder.tv_status.setText("待付款");
                break;
            case 2:
                inquiryOrderListHolder.tv_status.setText("待接单");
                break;
            case 3:
                inquiryOrderListHolder.tv_status.setText("待服务");
                break;
            case 4:
                inquiryOrderListHolder.tv_status.setText("咨询中");
                break;
            case 5:
                inquiryOrderListHolder.tv_status.setText("待评价");
                break;
            case 6:
                inquiryOrderListHolder.tv_status.setText("已完成");
                inquiryOrderListHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.black_999999));
                break;
            case 7:
                inquiryOrderListHolder.tv_status.setText("已取消");
                inquiryOrderListHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.black_999999));
                break;
        }
        int answerWay = bean.getAnswerWay();
        inquiryOrderListHolder.tv_consult_type.setText(bean.getAnswerWayStr());

        // The listener captures this bind's bean, so LineItemActivity receives, under the key
        // "id", the id of the order most recently bound to this holder.
        inquiryOrderListHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext,LineItemActivity.class);
                intent.putExtra("id",bean.getId());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class InquiryOrderListHolder extends RecyclerView.ViewHolder {
        private TextView tv_order_number;
        private ImageView icon;
        private TextView tv_date;
        private TextView tv_name;
        private TextView tv_tilte;
        private TextView tv_price;
        private TextView tv_consult_type;
        private TextView tv_total_price;
        private TextView tv_status;
        private LinearLayout button_layout;
        private LinearLayout item_layout;

        public InquiryOrderListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            tv_order_number = itemView.findViewById(R.id.tv_order_number);
            icon = itemView.findViewById(R.id.icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_total_price = itemView.findViewById(R.id.tv_total_price);
            tv_consult_type = itemView.findViewById(R.id.tv_consult_type);
            tv_tilte = itemView.findViewById(R.id.tv_tilte);
            button_layout = itemView.findViewById(R.id.button_layout);
        }
    }

    /** 动态添加 */
    private void showButton(LinearLayout layout, QuickOrderEntity.ObjectBean bean, final int position) {
        layout.removeAllViews(); // 清空，避免复用添加多了
        // States 2 and 4, and any state not listed, add nothing and leave the strip empty after
        // the clear above; states 1, 5 and 6 get two buttons, states 3 and 7 one.
        switch (bean.getOrderState()) {
            case 1:
                layout.addView(creatTextView("取消订单", position));
                layout.addView(creatTextView("支付", position));
               break;
            case 3:
                layout.addView(creatTextView("私信医生", position));
                break;
            case 5:
                layout.addView(creatTextView("再次提问", position));
                layout.addView(creatTextView("评价", position));
                break;
            case 6:
                layout.addView(creatTextView("删除订单", position));
                layout.addView(creatTextView("再次提问", position));
                break;
            case 7:
                layout.addView(creatTextView("删除订单", position));
                break;
        }

    }

    /**
     * Builds one action button with a fixed width of 80, a left margin of 8 and padding of 10 and
     * 8, all passed through Utils.dip2px, plus a centred label.
     */
    private TextView creatTextView(final String text, final int position) {
        final TextView button = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dip2px(80f), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Utils.dip2px(8f), 0, 0, 0);
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setPadding(Utils.dip2px(10f), Utils.dip2px(8f), Utils.dip2px(10f), Utils.dip2px(8f));
        // The style is chosen by comparing label text, so "支付" and "评价" get the yellow filled
        // background with white text and every other label the grey outline; renaming a label
        // changes its style.
        if (text.equals("支付") || text.equals("评价")) {
            button.setBackgroundResource(R.drawable.bg_yellow_conner_max);
            button.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            button.setBackgroundResource(R.drawable.bg_gary_stroke_conrner_10);
            button.setTextColor(mContext.getResources().getColor(R.color.black_666666));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the current label and the position captured at bind time; the listener
                // tells actions apart by that text, e.g. a tap on "取消订单" in row 2 delivers
                // ("取消订单", 2).
                mOnResult.onResult(button.getText(), position);
            }
        });
        return button;
    }
}
