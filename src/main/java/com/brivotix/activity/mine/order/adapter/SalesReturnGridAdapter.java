/*
 * Shows after-sale products as a grid of tiles, each with a product image and a price. setData
 * swaps in a new list and redraws every tile. getItemCount treats a missing list as empty, and
 * each bind reads the product at its position.
 */
package com.brivotix.activity.mine.order.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.AfterSaleCommListEntity;
import com.brivotix.util.Utils;

import java.util.List;

public class SalesReturnGridAdapter extends RecyclerView.Adapter<SalesReturnGridAdapter.OrderDetailsHolder> {
    private Context mContext;
    /**
     * Stays null until setData is called. Until then getItemCount returns zero, so binding never
     * reads it.
     */
    private List<AfterSaleCommListEntity.ObjectBean.ProductListBean> mData;
    public SalesReturnGridAdapter(Context ctx) {
        this.mContext = ctx;
    }
    /**
     * Stores the caller's list reference itself, not a copy, and redraws every tile.
     */
    public void setData(List<AfterSaleCommListEntity.ObjectBean.ProductListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public OrderDetailsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so any layout_* attributes on the tile's root element are
        // ignored.
        return new OrderDetailsHolder(LayoutInflater.from(mContext).inflate(R.layout.item_seles_return_grid_list_item, null, false));
    }
    @Override
    public void onBindViewHolder(@NonNull OrderDetailsHolder viewHolder, int i) {
        AfterSaleCommListEntity.ObjectBean.ProductListBean bean = mData.get(i);
        Glide.with(mContext).load(bean.getProductImg()).apply(Utils.getGlideOptions()).into(viewHolder.icon);
        // The price is passed through Utils.double_00 and prefixed with the yuan sign before
        // display.
        viewHolder.tv_price.setText("¥" + Utils.double_00(bean.getPrice()));
    }
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
    class OrderDetailsHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView tv_price;
        public OrderDetailsHolder(@NonNull View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
        }
    }
}
