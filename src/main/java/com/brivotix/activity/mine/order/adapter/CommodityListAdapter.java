/*
 * Lists the products of an order with a check box for each, and stores the choice on the product
 * beans themselves. Tapping either the row's frame or its check box flips the bean's select flag,
 * tells the owner through OnResult, and rebinds every row so each check box is reset from its
 * bean. Because the beans come from the list passed to setData, the owner reads the current
 * choices straight from its own objects.
 */
package com.brivotix.activity.mine.order.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.AfterSaleCommListEntity;
import com.brivotix.interfaces.OnResult;
import com.brivotix.util.Utils;

import java.util.List;

public class CommodityListAdapter extends RecyclerView.Adapter<CommodityListAdapter.CommodityListHolder> {

    private Context mContext;
    /**
     * Kept by reference, and getItemCount treats null as an empty list.
     */
    private List<AfterSaleCommListEntity.ObjectBean.ProductListBean> mData;
    private OnResult mOnResult;
    public CommodityListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<AfterSaleCommListEntity.ObjectBean.ProductListBean> data){
        mData = data;
        notifyDataSetChanged();
    }

    public CommodityListAdapter setOnResult(OnResult onResult) {
        mOnResult = onResult;
        return this;
    }

    @NonNull
    @Override
    public CommodityListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommodityListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_commodity_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommodityListHolder holder, int position) {
        AfterSaleCommListEntity.ObjectBean.ProductListBean bean = mData.get(position);
        Glide.with(mContext).load(bean.getProductImg()).apply(Utils.getGlideOptions()).into(holder.icon);
        // The quantity is shown with an x prefix, so a buy sum of 3 reads x3.
        holder.tv_num.setText("x"+bean.getBuySum());
        holder.tv_commodity_name.setText(bean.getProductName());
        holder.tv_describe.setText(bean.getSpecification());
        // Set from the bean on every bind, so a recycled row never keeps another product's checked
        // state.
        holder.bt_check.setChecked(bean.isSelect());

        // The bean is flipped before onResult runs, so the callback already sees the new flag. The
        // rebind that follows makes the check box match it.
        holder.bt_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSelect(!bean.isSelect());
                mOnResult.onResult();
                notifyDataSetChanged();
            }
        });
        // Clicking the check box toggles its own checked state first. This listener then flips the
        // bean the same way, and the rebind sets the box from the bean, so the two agree: an
        // unchecked box with a false flag both end up true.
        holder.bt_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSelect(!bean.isSelect());
                mOnResult.onResult();
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mData == null) return 0;
        return mData.size();
    }

    class CommodityListHolder extends RecyclerView.ViewHolder {
        private     FrameLayout bt_select;
        private     LinearLayout item_layout;
        private     CheckBox bt_check;
        private     TextView tv_describe;
        private     ImageView icon;
        private     TextView tv_commodity_name;
        private     TextView tv_num;
        public CommodityListHolder(@NonNull View itemView) {
            super(itemView);
            bt_select = itemView.findViewById(R.id.bt_select);
            item_layout = itemView.findViewById(R.id.item_layout);
            bt_check = itemView.findViewById(R.id.bt_check);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            icon = itemView.findViewById(R.id.icon);
            tv_commodity_name = itemView.findViewById(R.id.tv_commodity_name);
            tv_num = itemView.findViewById(R.id.tv_num);
        }
    }
}
