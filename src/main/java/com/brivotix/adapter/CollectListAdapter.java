/*
 * Shows collected products and supports a selection mode. setSelectMod shows or hides each row's
 * check image, bt_select flips the select flag stored on the item, and bt_delete passes the row
 * position to the OnResultInt given to setOnResultInt. Tapping the row body opens
 * CommodityDetailsActivity with the product id as "commodityId". Selection is stored on the item
 * beans of the list given to setData, so the caller can read which items are selected from that
 * same list.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mall.CommodityDetailsActivity;
import com.brivotix.activity.mine.order.entity.MyCollectEntity;
import com.brivotix.interfaces.OnResultInt;
import com.brivotix.util.Utils;

import java.util.List;

public class CollectListAdapter extends RecyclerView.Adapter<CollectListAdapter.CollectListHolder> {

    /**
     * Public, so it can be written directly, but only setSelectMod also refreshes the rows.
     */
    public boolean isSelectMod = false;
    private Context mContext;
    private List<MyCollectEntity.ObjectBean> mData;
    /**
     * Must be set before any delete tap, because the delete button calls it directly.
     */
    private OnResultInt mOnResultInt;

    public CollectListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public CollectListAdapter setOnResultInt(OnResultInt mOnResultInt) {
        this.mOnResultInt = mOnResultInt;
        return this;
    }

    /**
     * Returns this for chaining, like the other setters; every row is re-bound so each check
     * image's visibility follows the new mode.
     */
    public CollectListAdapter setSelectMod(boolean data) {
        this.isSelectMod = data;
        notifyDataSetChanged();
        return this;
    }

    public CollectListAdapter setData(List<MyCollectEntity.ObjectBean> data) {
        this.mData = data;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public CollectListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CollectListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collect_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CollectListHolder collectListHolder, final int position) {
        final MyCollectEntity.ObjectBean data = mData.get(position);
        Glide.with(mContext).load(data.getThumbnailPic())
                .apply(Utils.getGlideOptions())
                .into(collectListHolder.icon);

        collectListHolder.tv_commodity_name.setText(data.getName());
        // The price is shown as given, with only the yuan sign in front and no number formatting.
        collectListHolder.tv_price.setText("¥" + data.getPrice());

        // Visibility is set in both branches on every bind, so a recycled holder shows this row's
        // mode and not the previous row's.
        if (isSelectMod) {
            collectListHolder.img_select.setVisibility(View.VISIBLE);
        } else {
            collectListHolder.img_select.setVisibility(View.GONE);
        }

        // The check image follows the item's own flag whether or not selection mode is on.
        if (data.isSelect()) {
            collectListHolder.img_select.setBackgroundResource(R.drawable.check_blue_on);
        } else {
            collectListHolder.img_select.setBackgroundResource(R.drawable.check_blue_off);
        }

        collectListHolder.bt_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the bean itself and then redraws all rows; the bean is the
                // list's own object, so the change shows wherever that list is held.
                data.setSelect(!data.isSelect());
                notifyDataSetChanged();
            }
        });

        collectListHolder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes back the position captured at bind time; the adapter removes nothing
                // itself, so the caller must change the list and refresh it.
                mOnResultInt.onResult(position);
            }
        });

        collectListHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the product id, not the collect entry's own id, under the "commodityId"
                // key.
                mContext.startActivity(new Intent(mContext, CommodityDetailsActivity.class)
                        .putExtra("commodityId", data.getProductId())
                );

            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    class CollectListHolder extends RecyclerView.ViewHolder {

        /**
         * The tappable area that toggles this item's selection flag.
         */
        private FrameLayout bt_select;
        private LinearLayout item_layout;
        private TextView tv_drug_description;
        private ImageView icon;
        private TextView tv_commodity_name;
        private TextView tv_price;
        private ImageView img_select;
        /**
         * The button whose tap sends this row's position to the OnResultInt callback.
         */
        private TextView bt_delete;


        public CollectListHolder(@NonNull View itemView) {
            super(itemView);
            bt_select = itemView.findViewById(R.id.bt_select);
            item_layout = itemView.findViewById(R.id.item_layout);
            tv_drug_description = itemView.findViewById(R.id.tv_drug_description);
            icon = itemView.findViewById(R.id.icon);
            tv_commodity_name = itemView.findViewById(R.id.tv_commodity_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            img_select = itemView.findViewById(R.id.img_select);
            bt_delete = itemView.findViewById(R.id.bt_delete);


        }

    }
}
