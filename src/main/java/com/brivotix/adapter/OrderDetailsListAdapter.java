/*
 * Lists the products of one order, each row showing a Glide-loaded image, name, specification,
 * price and bought quantity. Each row also has an after-sales button whose visibility and label
 * come from the product's order status: hidden for 1 and 6, 退款 for 2 and 3, 申请售后 for 4 and 5.
 * Tapping the button opens AfterTypeActivity with the order id, the product id and that status.
 * Data arrives through setData, which redraws all rows; a null list shows no rows.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.AfterTypeActivity;
import com.brivotix.activity.mine.order.entity.OrderDetailEntity;
import com.brivotix.util.Utils;

import java.util.List;

/**
 * @说明: 订单详情列表
 */

public class OrderDetailsListAdapter extends RecyclerView.Adapter<OrderDetailsListAdapter.OrderDetailsHolder> {

    private Context mContext;
    /**
     * Null until setData is called; getItemCount then reports zero rows.
     */
    private List<OrderDetailEntity.ObjectBean.ProductListBean> mData;

    public OrderDetailsListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<OrderDetailEntity.ObjectBean.ProductListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_details_list_item, null, false);
        return new OrderDetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailsHolder holder, int position) {
        OrderDetailEntity.ObjectBean.ProductListBean bean = mData.get(position);

        Glide.with(mContext)
                .load(bean.getProductImg())
                .apply(Utils.getGlideOptions())
                .into(holder.icon);

        // Quantity and price are shown as returned with x and ¥ prefixes, so a buySum of 3 reads
        // x3 and a price of 12.5 reads ¥12.5.
        holder.tv_num.setText("x" + bean.getBuySum());
        holder.tv_commodity_name.setText(bean.getProductName());
        holder.tv_describe.setText(bean.getSpecification());
        holder.tv_price.setText("¥" + bean.getPrice());

        // There is no default branch, so a status outside 1 to 6 leaves the button with the
        // visibility and label this recycled holder had from its last bind.
        switch (bean.getOrderStatus()) {
            case 1:
                holder.bt_sales_return.setVisibility(View.GONE);
                break;
            case 2:
                holder.bt_sales_return.setVisibility(View.VISIBLE);
                holder.bt_sales_return.setText("退款");
                break;
            case 3:
                holder.bt_sales_return.setVisibility(View.VISIBLE);
                holder.bt_sales_return.setText("退款");
                break;
            case 4:
                holder.bt_sales_return.setVisibility(View.VISIBLE);
                holder.bt_sales_return.setText("申请售后");
                break;
            case 5:
                holder.bt_sales_return.setVisibility(View.VISIBLE);
                holder.bt_sales_return.setText("申请售后");
                break;
            // Status 6 sets the label 已取消 while also hiding the button, so that label is not
            // visible in this state.
            case 6:
                holder.bt_sales_return.setVisibility(View.GONE);
                holder.bt_sales_return.setText("已取消");
                break;
        }

        // The listener is set on every bind whatever the status; a GONE view receives no taps, so
        // only rows whose button ended up visible can launch the after-sales screen.
        holder.bt_sales_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, AfterTypeActivity.class);
                // Extras are read by key: orderId and id identify the order and the product, and
                // orderDetails carries the numeric status, for example 4 for a row labelled 申请售后.
                intent.putExtra("orderId", bean.getOrderId());
                intent.putExtra("id", bean.getId());
                intent.putExtra("orderDetails", bean.getOrderStatus());
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class OrderDetailsHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView tv_commodity_name, tv_price, tv_num, tv_describe,bt_sales_return,
                tv_order_state, tv_name, tv_phone, tv_address, tv_total_value, tv_discounts_price, tv_remark, tv_number, tv_establish, tv_pay_time, tv_issue;


        /**
         * Finds the row views once per holder so each bind only updates their content.
         */
        public OrderDetailsHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tv_commodity_name = itemView.findViewById(R.id.tv_commodity_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            bt_sales_return = itemView.findViewById(R.id.bt_sales_return);

            tv_order_state = itemView.findViewById(R.id.tv_order_state);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_address = itemView.findViewById(R.id.tv_address);

            tv_total_value = itemView.findViewById(R.id.tv_total_value);
            tv_discounts_price = itemView.findViewById(R.id.tv_discounts_price);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_establish = itemView.findViewById(R.id.tv_establish);
            tv_pay_time = itemView.findViewById(R.id.tv_pay_time);
            tv_issue = itemView.findViewById(R.id.tv_issue);


        }
    }
}
