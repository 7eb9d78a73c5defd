/*
 * Adapter for a refunded-items list that inflates item_refunded_list_item for each row. It reports
 * a fixed 10 rows and binds no data, and its holder caches the product image and price views when
 * it is created.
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

public class RefundedListAdapter extends RecyclerView.Adapter<RefundedListAdapter.RefundedListHolder> {

    private Context mContext;

    public RefundedListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RefundedListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A null parent means the root view's layout_ attributes are not applied from the
        // RecyclerView.
        return new RefundedListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_refunded_list_item, null, false));
    }

    @Override
    public int getItemCount() {
        // The count is fixed and no data source is held, so every row is the same inflated layout.
        return 10;
    }

    @Override
    public void onBindViewHolder(@NonNull RefundedListHolder holder, int position) {

    }
    class RefundedListHolder extends RecyclerView.ViewHolder {
        private ImageView commodity_image;
        private TextView tv_price;
        public RefundedListHolder(@NonNull View itemView) {
            super(itemView);
            commodity_image = (ImageView) itemView.findViewById(R.id.commodity_image);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
