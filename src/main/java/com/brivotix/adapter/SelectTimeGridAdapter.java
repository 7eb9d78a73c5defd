/*
 * Shows one day's bookable time slots as a grid and highlights the slot that matches the selected
 * time string. Callers chain setTime, setSelect_time and setCallBack; each setter returns this,
 * and the first two also refresh the grid. A tap on a slot does not change the highlight itself:
 * it reports the slot's position through the CallBack, and the owner decides what is selected.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.home.entity.BookingTimeEntity;
import com.brivotix.my_interface.CallBack;

public class SelectTimeGridAdapter extends RecyclerView.Adapter<SelectTimeGridAdapter.TimeHolder> {
    private BookingTimeEntity.ObjectBean mData;
    private Context mContext;
    /**
     * Empty by default, so no slot matches and none is highlighted; it must not be set to null,
     * since equals is called on it.
     */
    private String select_time = "";
    private CallBack mCallBack;

    public SelectTimeGridAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public SelectTimeGridAdapter setSelect_time(String select_time) {
        this.select_time = select_time;
        notifyDataSetChanged();
        return this;
    }

    public SelectTimeGridAdapter setTime(BookingTimeEntity.ObjectBean mData) {
        this.mData = mData;
        notifyDataSetChanged();
        return this;
    }

    public SelectTimeGridAdapter setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
        return this;
    }

    @NonNull
    @Override
    public TimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TimeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_time_grid_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TimeHolder holder, final int position) {
        // setTime must be called before any bind, because the position indexes straight into the
        // day's time list.
        final String time = mData.getTimeList().get(position);
        holder.tv_date.setText(time);
        // Matched by string equality, e.g. select_time "09:00" highlights only the cell whose text
        // is "09:00".
        if (select_time.equals(time)) {
            // A selected cell gets a blue background with white date and status text; the else
            // branch resets all three, so a recycled cell loses an old highlight.
            holder.item_layout.setBackgroundResource(R.drawable.bg_blue_conener3_10);
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.white));//状态
        } else {
            holder.item_layout.setBackgroundResource(R.drawable.bg_gary_conrner_10);
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.black_333333));
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.blue_main));
        }


        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position as index and 0 as value; setCallBack must be called before
                // any tap, since mCallBack is used without a null check.
                mCallBack.call(position,0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setTime supplies a day, and the day's time list must be non-null.
        return mData == null ? 0 : mData.getTimeList().size();
    }

    class TimeHolder extends RecyclerView.ViewHolder {
        TextView tv_status;
        TextView tv_date;
        LinearLayout item_layout;

        public TimeHolder(@NonNull View itemView) {
            super(itemView);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
