/*
 * Supplies a RecyclerView adapter whose rows are inflated from the order-details item layout. Its
 * holder looks up that layout's image and text views once for each inflated row. The adapter keeps
 * only a Context, which it uses to reach a LayoutInflater. onCreateViewHolder builds each holder
 * from a fresh inflation, and the holder's constructor fetches every view by id so that later code
 * can reach them through fields.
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

import com.brivotix.R;

public class ApplyForAmendAdapter extends RecyclerView.Adapter<ApplyForAmendAdapter.ApplyForAmendHolder> {

    /**
     * Set once in the constructor and read only in onCreateViewHolder, to get the LayoutInflater.
     */
    private Context mContext;

    public ApplyForAmendAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ApplyForAmendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each call inflates a new row view and wraps it. RecyclerView calls this only when it has
        // no recycled holder of this type to reuse.
        return new ApplyForAmendHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_details_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ApplyForAmendHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to the adapter instance that
     * created it.
     */
    class ApplyForAmendHolder extends RecyclerView.ViewHolder {
        private     ImageView    icon;
        private     TextView    tv_commodity_name;
        private     TextView    tv_price;
        private     TextView    tv_num;
        private     TextView    tv_describe;
        private     TextView    bt_sales_return;
        private     TextView    tv_order_state;
        private     TextView    tv_name;
        private     TextView    tv_phone;
        private     TextView    tv_address;
        private     TextView    tv_total_value;
        private     TextView    tv_discounts_price;
        private     TextView    tv_remark;
        private     TextView    tv_number;
        private     TextView    tv_establish;
        private     TextView    tv_pay_time;
        private     TextView    tv_issue;

        /**
         * Each findViewById result is cast to its field's type on assignment. A layout view with a
         * matching id but a different type therefore fails here with ClassCastException, when the
         * holder is created rather than when it is bound. An id that is missing from the layout
         * leaves its field null.
         */
        public ApplyForAmendHolder(@NonNull View itemView) {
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
