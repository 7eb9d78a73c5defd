/*
 * Supplies rows for a RecyclerView of recharge amounts. setData swaps in the list and redraws,
 * getItemCount sizes the list, and each row is inflated from item_recharge_sheet_list_item.
 */
package com.brivotix.activity.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivotix.R;
import com.brivotix.activity.account.entity.ChargeMoneyEntity;

import java.util.List;

public class RechargeSheetListAdapter extends RecyclerView.Adapter<RechargeSheetListAdapter.RechargeSheetListHolder> {

    private Context mContext;
    /**
     * Stays null until setData is called. The adapter keeps the caller's list itself, so later
     * changes to that list show only after another notify.
     */
    private List<ChargeMoneyEntity.ObjectBean> mData;

    public void setData(List<ChargeMoneyEntity.ObjectBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public RechargeSheetListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RechargeSheetListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RechargeSheetListHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_recharge_sheet_list_item,
                        null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeSheetListHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the view can be attached before data arrives.
        return mData == null ? 0 : mData.size();
    }


    class RechargeSheetListHolder extends RecyclerView.ViewHolder {

        public RechargeSheetListHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
