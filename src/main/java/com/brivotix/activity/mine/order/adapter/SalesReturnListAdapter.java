/*
 * Lists the products of an order as rows showing image, name, specification, price and quantity.
 * Each row carries a return button that is hidden on every bind, but it still has a listener that
 * would open ApplyForAfterSalesActivity with the product's order id, id and order status. setData
 * replaces the list and redraws every row, and getItemCount reports zero until a list is supplied.
 */
package com.brivotix.activity.mine.order.adapter;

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
import com.brivotix.activity.mine.order.ApplyForAfterSalesActivity;
import com.brivotix.activity.mine.order.entity.AfterSaleCommListEntity;
import com.brivotix.util.Utils;

import java.util.List;

public class SalesReturnListAdapter extends RecyclerView.Adapter<SalesReturnListAdapter.OrderDetailsHolder> {
    private Context mContext;
    /**
     * Null until setData is called. getItemCount then returns zero, so onBindViewHolder is never
     * reached with a null list.
     */
    private List<AfterSaleCommListEntity.ObjectBean.ProductListBean> mData;
    public SalesReturnListAdapter(Context ctx) {
        this.mContext = ctx;
    }
    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setData(List<AfterSaleCommListEntity.ObjectBean.ProductListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public OrderDetailsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new OrderDetailsHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_details_list_item, null, false));
    }
    @Override
    public void onBindViewHolder(@NonNull OrderDetailsHolder holder, int i) {
        // Final so the click listener can capture this row's product.
        final AfterSaleCommListEntity.ObjectBean.ProductListBean bean = mData.get(i);
        Glide.with(mContext).load(bean.getProductImg()).apply(Utils.getGlideOptions()).into(holder.icon);
        // Quantity is shown with an "x" prefix, so a buySum of 3 displays as "x3".
        holder.tv_num.setText("x" + bean.getBuySum());
        holder.tv_commodity_name.setText(bean.getProductName());
        holder.tv_describe.setText(bean.getSpecification());
        // The price goes through Utils.double_00 and is shown after the yuan sign.
        holder.tv_price.setText("¥" + Utils.double_00(bean.getPrice()));
        bean.getOrderStatus();
        // Hidden on every bind, so each row ends up without a visible return button whatever the
        // product's order status.
        holder.bt_sales_return.setVisibility(View.GONE);
        // The listener is reattached on every bind so it always refers to the product now bound to
        // this recycled holder.
        holder.bt_sales_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, ApplyForAfterSalesActivity.class);
                intent.putExtra("orderId", bean.getOrderId());
                intent.putExtra("id", bean.getId());
                // The order status is passed under the key "orderDetails", alongside "orderId" and
                // "id".
                intent.putExtra("orderDetails", bean.getOrderStatus());
                mContext.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
    /**
     * Looks up many views once per holder. Binding uses only the image, name, specification,
     * price, quantity and return button. findViewById returns null for any id that the row layout
     * lacks.
     */
    class OrderDetailsHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView tv_commodity_name;
        private TextView tv_price;
        private TextView tv_num;
        private TextView tv_describe;
        private TextView bt_sales_return;
        private TextView tv_order_state;
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_address;
        private TextView tv_total_value;
        private TextView tv_discounts_price;
        private TextView tv_remark;
        private TextView tv_number;
        private TextView tv_establish;
        private TextView tv_pay_time;
        private TextView tv_issue;
        public OrderDetailsHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            tv_commodity_name = (TextView) view.findViewById(R.id.tv_commodity_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_describe = (TextView) view.findViewById(R.id.tv_describe);
            bt_sales_return = (TextView) view.findViewById(R.id.bt_sales_return);
            tv_order_state = view.findViewById(R.id.tv_order_state);
            tv_name = view.findViewById(R.id.tv_name);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_address = view.findViewById(R.id.tv_address);
            tv_total_value = view.findViewById(R.id.tv_total_value);
            tv_discounts_price = view.findViewById(R.id.tv_discounts_price);
            tv_remark = view.findViewById(R.id.tv_remark);
            tv_number = view.findViewById(R.id.tv_number);
            tv_establish = view.findViewById(R.id.tv_establish);
            tv_pay_time = view.findViewById(R.id.tv_pay_time);
            tv_issue = view.findViewById(R.id.tv_issue);
        }
    }
}
