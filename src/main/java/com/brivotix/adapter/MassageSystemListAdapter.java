/*
 * Binds system messages into cards showing title, subtitle and push time, and routes a card tap to
 * a screen chosen by the message's bizType. Each tap first removes the message's related object id
 * from the push id list handled by Utils, then builds an Intent whose target class and id extra
 * depend on that type.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.massage.SystemNewDetailActivity;
import com.brivotix.activity.massage.entity.SystemMassageEntity;
import com.brivotix.activity.mine.order.BookingOrderDetailsActivity;
import com.brivotix.activity.mine.order.DiscountCouponActivity;
import com.brivotix.activity.mine.order.LineItemActivity;
import com.brivotix.util.Utils;

import java.util.List;

public class MassageSystemListAdapter extends RecyclerView.Adapter<MassageSystemListAdapter.MassageViewHolder> {

    private Context mContext;
    /**
     * Package-private and null until setData is called; getItemCount then reports zero rows.
     */
    List<SystemMassageEntity.ObjectBean> mData;

    public MassageSystemListAdapter(Context context) {
        this.mContext = context;
    }

    public MassageSystemListAdapter setData(List<SystemMassageEntity.ObjectBean> data) {
        this.mData = data;
        notifyDataSetChanged();
        return MassageSystemListAdapter.this;
    }


    @NonNull
    @Override
    public MassageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_massage_system_list_item, null, false);
        return new MassageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MassageViewHolder massageViewHolder, int i) {
        // Final so the click listener below can capture this row's message.
        final SystemMassageEntity.ObjectBean bean = mData.get(i);
        massageViewHolder.tv_content.setText(bean.getSubtitle());
        massageViewHolder.tv_date.setText(bean.getPushTimeStr());
        massageViewHolder.tv_tilte.setText(bean.getTitle());
        massageViewHolder.cv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before the type check, so the id is removed even when an unknown bizType
                // makes the tap return without opening anything.
                Utils.removeIdToPushIdList(String.valueOf(bean.getRelObjectId()));
                Intent intent = new Intent();
                // Types 0 and 1 open the message itself by its own id, 2 and 3 open order screens
                // by relObjectId, and 4 opens the coupon screen with no extra.
                switch (bean.getBizType()) {
                    case 0:
                    case 1:
                        intent.setClass(mContext, SystemNewDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        break;
                    case 2:
                        intent.setClass(mContext, BookingOrderDetailsActivity.class);
                        intent.putExtra("id", bean.getRelObjectId());
                        break;
                    case 3:
                        intent.setClass(mContext, LineItemActivity.class);
                        intent.putExtra("id", bean.getRelObjectId());
                        break;
                    case 4:
                        intent.setClass(mContext, DiscountCouponActivity.class);
                        break;
                    default:
                        // Unknown types stop here, so startActivity is only reached with a target
                        // class set.
                        return;

                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class MassageViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tilte;
        TextView tv_content;
        TextView tv_date;
        ImageView icon;
        CardView cv_detail;

        public MassageViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_tilte = itemView.findViewById(R.id.tv_tilte);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_date = itemView.findViewById(R.id.tv_date);
            icon = itemView.findViewById(R.id.icon);
            cv_detail = itemView.findViewById(R.id.cv_detail);
        }
    }
}
