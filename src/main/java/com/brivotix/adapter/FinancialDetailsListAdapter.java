/*
 * Lists account transactions as signed amounts, each with a cause text and a creation date.
 * Tapping a row opens ChargeMoneyActivity with that record's id. Rows come from setData, and the
 * list counts as empty while it is null.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.account.ChargeMoneyActivity;
import com.brivotix.activity.account.entity.FinancialDetailEntity;

import java.util.List;

public class FinancialDetailsListAdapter extends RecyclerView.Adapter<FinancialDetailsListAdapter.FinancialDetailsListHolder> {

    private Context mContext;
    /**
     * Transaction records, held by reference; null means no rows.
     */
    private List<FinancialDetailEntity.ObjectBean> mData;

    public FinancialDetailsListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<FinancialDetailEntity.ObjectBean> data) {
        notifyDataSetChanged();
        this.mData = data;
    }


    @NonNull
    @Override
    public FinancialDetailsListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null root, so no parent layout parameters are applied to the row.
        return new FinancialDetailsListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_financial_details_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FinancialDetailsListHolder holder, int i) {
        FinancialDetailEntity.ObjectBean entity = mData.get(i);

        // A user type of 1 marks income and gets a "+" prefix, and any other value gets "-". An
        // amount of 50 with type 1 shows "+50", and with type 2 shows "-50".
        if (entity.getUserType() == 1) {//1表示收入
            holder.tv_price.setText("+" + entity.getAmount());
        } else {
            holder.tv_price.setText("-" + entity.getAmount());
        }
        holder.buy_curriculum.setText(entity.getUserCauseStr());
        holder.tv_time.setText(entity.getCreateDate());
        // The listener captures this row's entity, so the id sent is the one bound here.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(mContext, ChargeMoneyActivity.class);
                intent.putExtra("id",entity.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero while no list has been set.
        return mData == null ? 0 : mData.size();
    }

    class FinancialDetailsListHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item_layout;
        private TextView buy_curriculum, tv_price, tv_time;

        public FinancialDetailsListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            buy_curriculum = itemView.findViewById(R.id.buy_curriculum);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
