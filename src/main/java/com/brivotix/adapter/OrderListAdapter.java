/*
 * Shows a list of orders, each row with its number, item count, total and postage at two decimals,
 * a coloured status label, the order's products and action buttons chosen by the order state.
 * onBindViewHolder fills the fixed views, then calls showCommodity to rebuild the product sub-rows
 * and showButton to rebuild the buttons, both clearing the recycled row's children first. Action
 * buttons report their label and row position to the OnResultOb given to setOnResult, so the
 * caller decides what each action does; tapping elsewhere on the row opens OrderDetailsActivity
 * with the order id.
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
import com.brivotix.activity.mine.order.OrderDetailsActivity;
import com.brivotix.activity.mine.order.entity.MallorderEntity;
import com.brivotix.interfaces.OnResultOb;
import com.brivotix.util.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @说明: 订单列表
 */

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderItemViewHolder> {

    private Context mContext;
    private List<MallorderEntity.ObjectBean> mData;
    /**
     * Receives every action-button tap; it is called without a null check, so it must be set
     * before any button is tapped.
     */
    private OnResultOb mOnResult;

    public OrderListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the adapter for chaining; the list is kept by reference and null means zero rows.
     */
    public OrderListAdapter setData(List<MallorderEntity.ObjectBean> data) {
        this.mData = data;
        notifyDataSetChanged();
        return this;
    }

    public void setOnResult(OnResultOb onResult) {
        mOnResult = onResult;
    }

    @NonNull
    @Override
    public OrderItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list_item, null, false);
        return new OrderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderItemViewHolder holder, int position) {

        MallorderEntity.ObjectBean bean = mData.get(position);

        // Concatenating with an empty string hands setText a text value whatever type getSn
        // returns, so a numeric order number cannot reach the resource-id overload of setText.
        holder.tv_order_number.setText("" + bean.getSn());
        holder.tv_commodity_num.setText("共" + bean.getAmounts() + "件商品");
        // The pattern 0.00 gives exactly two decimals and at least one integer digit: 12.5 prints
        // 12.50 and 0.3 prints 0.30.
        DecimalFormat df = new DecimalFormat("0.00");
        holder.tv_total_price.setText("总计 ¥" + df.format(bean.getPayMoney()));
        holder.tv_express_price.setText("快递费 ¥" + df.format(bean.getPostage()));
        // Red is set before the switch because a recycled holder may still carry the grey used for
        // states 5 and 6; only those two states override it.
        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
        // With no default branch, a state outside 1 to 6 leaves the status text from this holder's
        // previous bind.
        switch (bean.getState()) {
            case 1:
                holder.tv_status.setText("待付款");
                break;
            case 2:
                holder.tv_status.setText("待发货");
                break;
            case 3:
                holder.tv_status.setText("待收货");
                break;
            case 4:
                holder.tv_status.setText("待评价");
                break;
            case 5:
                holder.tv_status.setText("交易完成");
                holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.black_999999));
                break;
            case 6:
                holder.tv_status.setText("交易关闭");
                holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.black_999999));
                break;
        }

        showCommodity(holder.commodity_list, bean);
        // The row position is passed down so each button can report which order it belongs to.
        showButton(holder.button_layout, bean, position);
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, OrderDetailsActivity.class);
                intent.putExtra("id", bean.getId());
                mContext.startActivity(intent);
            }
        });


    }

    /**
     * Clears the buttons from the holder's last use, then adds them left to right for the state;
     * for example state 1 yields 联系客服, 取消订单, 支付, and a state outside 1 to 6 leaves the layout
     * empty.
     */
    private void showButton(LinearLayout layout, MallorderEntity.ObjectBean bean, int position) {
        layout.removeAllViews();
        switch (bean.getState()) {
            case 1:
                layout.addView(creatTextView("联系客服", position));
                layout.addView(creatTextView("取消订单", position));
                layout.addView(creatTextView("支付", position));

                break;
            case 2:
                layout.addView(creatTextView("联系客服", position));
                layout.addView(creatTextView("提醒发货", position));
                break;
            case 3:
                layout.addView(creatTextView("联系客服", position));
                layout.addView(creatTextView("查看物流", position));
                layout.addView(creatTextView("确认收货", position));
                break;
            case 4:
                layout.addView(creatTextView("查看物流", position));
                layout.addView(creatTextView("评价", position));
                break;
            case 5:
                layout.addView(creatTextView("删除订单", position));
                break;
            case 6:
                layout.addView(creatTextView("删除订单", position));
                break;
        }

    }

    /**
     * Builds one fixed-width action button with a left margin and padding sized through
     * Utils.dip2px; the labels 支付, 确认收货 and 评价 get the yellow background with white text, and
     * every other label gets the grey background with darker grey text.
     */
    private TextView creatTextView(String title, int position) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Utils.dip2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(Utils.dip2px(8), 0, 0, 0);
        textView.setLayoutParams(param);
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        textView.setPadding(Utils.dip2px(10), Utils.dip2px(8), Utils.dip2px(10), Utils.dip2px(8));
        if (title.equals("支付") || title.equals("确认收货") || title.equals("评价")) {
            textView.setBackgroundResource(R.drawable.bg_yellow_conner_max);
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.bg_gray_conner_max);
            textView.setTextColor(mContext.getResources().getColor(R.color.black_666666));
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the label itself and the position fixed at bind time; the receiver can
                // only tell actions apart by this text, so renaming a label in showButton changes
                // what it receives. setData's full redraw rebinds rows, so positions stay current
                // after the list is replaced.
                mOnResult.onResult(textView.getText(), position);
            }
        });

        return textView;
    }

    /**
     * Rebuilds the product sub-rows inside one order row: one inflated
     * item_order_list_commodity_item per product, added in list order.
     */
    private void showCommodity(LinearLayout layout, MallorderEntity.ObjectBean bean) {
        List<MallorderEntity.ObjectBean.ProductListBean> proList = bean.getProductList();
        // Clearing before the size check keeps a recycled row from showing the previous order's
        // products, so an empty product list leaves the section empty.
        layout.removeAllViews();
        if (proList.size() == 0)
            return;
        for (int i = 0; i < proList.size(); i++) {
            MallorderEntity.ObjectBean.ProductListBean bean1 = proList.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list_commodity_item, null, false);
            ImageView icon = view.findViewById(R.id.icon);
            TextView tv_commodity_name, tv_price, tv_describe, tv_num;
            tv_commodity_name = view.findViewById(R.id.tv_commodity_name);
            tv_price = view.findViewById(R.id.tv_price);
            tv_describe = view.findViewById(R.id.tv_describe);
            tv_num = view.findViewById(R.id.tv_num);
            Glide.with(mContext)
                    .load(bean1.getProductImg())
                    .apply(Utils.getGlideOptions())
                    .into(icon);
            tv_commodity_name.setText(bean1.getProductName());

            // Product prices use the same two-decimal pattern as the order totals, so a price of 8
            // prints ¥8.00.
            DecimalFormat df = new DecimalFormat("0.00");
            tv_price.setText("¥" + df.format(bean1.getPrice()));
            tv_describe.setText(bean1.getSpecification());
            tv_num.setText("x" + bean1.getBuySum());


            layout.addView(view);
        }

    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class OrderItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout commodity_list,
                button_layout, item_layout;
        private TextView tv_order_number;
        private ImageView icon;
        private TextView tv_name, tv_date;
        private TextView tv_price, tv_status, tv_total_price, tv_consult_type;
        private TextView tv_commodity_num, tv_tilte, tv_express_price;


        public OrderItemViewHolder(@NonNull View itemView) {
            super(itemView);
            commodity_list = itemView.findViewById(R.id.commodity_list);
            button_layout = itemView.findViewById(R.id.button_layout);
            item_layout = itemView.findViewById(R.id.item_layout);
            tv_order_number = itemView.findViewById(R.id.tv_order_number);
            icon = itemView.findViewById(R.id.icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_total_price = itemView.findViewById(R.id.tv_total_price);
            tv_consult_type = itemView.findViewById(R.id.tv_consult_type);

            tv_commodity_num = itemView.findViewById(R.id.tv_commodity_num);
            tv_tilte = itemView.findViewById(R.id.tv_tilte);
            tv_express_price = itemView.findViewById(R.id.tv_express_price);

        }
    }
}
