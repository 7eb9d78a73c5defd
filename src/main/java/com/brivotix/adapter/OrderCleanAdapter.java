/*
 * Binds a list of shopping cart items from ShopCartCommEntity.ObjectBean into
 * item_order_clean_list_item rows showing image, product name, specification, price and quantity.
 * setData swaps in the list and redraws all rows; with no list set, no rows are shown. Rows carry
 * no click handling.
 */
package com.brivotix.adapter;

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
import com.brivotix.fragment.entity.ShopCartCommEntity;
import com.brivotix.interfaces.OnResult;
import com.brivotix.util.Utils;

import java.util.List;

public class OrderCleanAdapter extends RecyclerView.Adapter<OrderCleanAdapter.ShoppingCatViewhoulder> {
    private Context mContext;
    private int headPosition = -1,footPosition = -1;
    private OnResult mOnResult;

    /**
     * Held by reference; null until setData is called, which getItemCount treats as zero rows.
     */
    private List<ShopCartCommEntity.ObjectBean> mData;

    public OrderCleanAdapter(Context context){
        this.mContext = context;
    }

    public void setData(List<ShopCartCommEntity.ObjectBean> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public OrderCleanAdapter setOnResult(OnResult onResult) {
        mOnResult = onResult;
        return this;
    }

    @NonNull
    @Override
    public ShoppingCatViewhoulder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_clean_list_item,null,false);
        return new ShoppingCatViewhoulder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShoppingCatViewhoulder holder, int position) {

        ShopCartCommEntity.ObjectBean bean = mData.get(position);

        // Price and quantity are shown as the getters return them with a literal prefix, so a
        // price of 9.9 and an amount of 2 read ¥9.9 and x2; no decimal formatting is applied here.
        holder.tv_price.setText("¥"+bean.getPrice());
        holder.tv_commodity_name.setText(bean.getProductName());
        holder.tv_specification.setText(bean.getSpecification());

        // The product picture is loaded with the shared options from Utils.getGlideOptions, the
        // same options the order list adapters use.
        Glide.with(mContext)
                .load(bean.getProductPic())
                .apply(Utils.getGlideOptions())
                .into(holder.icon);

        holder.tv_number.setText("x"+bean.getAmount());

    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    class ShoppingCatViewhoulder extends RecyclerView.ViewHolder{

        ImageView icon;
        TextView
                tv_price,     //价格
                tv_commodity_name,   //商品名称
                tv_specification,    //规格
                tv_drug_description,    //药品描述
                tv_number;

        /**
         * Resolves each row view once per holder so binding only updates text and image.
         */
        public ShoppingCatViewhoulder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_commodity_name = itemView.findViewById(R.id.tv_commodity_name);
            tv_specification = itemView.findViewById(R.id.tv_specification);
            tv_drug_description = itemView.findViewById(R.id.tv_drug_description);
            tv_number = itemView.findViewById(R.id.tv_number);


        }
    }
}
