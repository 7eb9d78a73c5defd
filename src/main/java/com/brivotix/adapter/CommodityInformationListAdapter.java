/*
 * Shows ten rows of a product information layout. The count is fixed and binding sets nothing, so
 * each row shows the layout's own content, and the holder's views are looked up but never filled.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotix.R;

public class CommodityInformationListAdapter extends RecyclerView.Adapter<CommodityInformationListAdapter.CommodityInformationListHolder> {
    private Context mContext;

    public CommodityInformationListAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public CommodityInformationListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each call inflates a new row from item_commodity_information_list_item without attaching
        // it to the parent.
        return new CommodityInformationListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_commodity_information_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommodityInformationListHolder holder, int i) {

    }

    @Override
    public int getItemCount() {
        // Fixed at ten rows, independent of any data.
        return 10;
    }

    /**
     * Finds the row's image, name, price, description and root views once at inflation.
     */
    class CommodityInformationListHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView tv_commodity_name;
        private TextView tv_price;
        private TextView tv_describe;
        private TextView tv_num;
        private LinearLayout item_layout;

        public CommodityInformationListHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tv_commodity_name = itemView.findViewById(R.id.tv_commodity_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            item_layout = itemView.findViewById(R.id.item_layout);
        }
    }
}
