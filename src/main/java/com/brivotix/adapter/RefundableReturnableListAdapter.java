/*
 * Adapter for a list of refundable or returnable items whose rows inflate
 * item_refundable_returnable_list_item. The row count is fixed at 2 and onBindViewHolder sets
 * nothing, so each row shows the layout's own content. The holder looks up the image, price, name,
 * description and quantity views once, when it is created.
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

import com.brivotix.R;

public class RefundableReturnableListAdapter extends RecyclerView.Adapter<RefundableReturnableListAdapter.RefundableReturnableListHolder> {
    private Context mContext;

    public RefundableReturnableListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RefundableReturnableListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RefundableReturnableListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_refundable_returnable_list_item, null, false));
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data, since the adapter holds no list.
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RefundableReturnableListHolder holder, int position) {

    }

    class RefundableReturnableListHolder extends RecyclerView.ViewHolder {
     private ImageView icon;
     private TextView tv_price;
     private TextView tv_commodity_name;
     private TextView tv_describe;
     private TextView tv_num;

        public RefundableReturnableListHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_commodity_name = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tv_describe = (TextView) itemView.findViewById(R.id.tv_describe);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        }



    }
}
