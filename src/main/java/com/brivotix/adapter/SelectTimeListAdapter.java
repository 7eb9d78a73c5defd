/*
 * Shows a vertical list of booking days, each holding a nested four-column grid of that day's time
 * slots built with SelectTimeGridAdapter. The adapter keeps the chosen date, time and week, and
 * the host reads them back through the getters. Picking a slot in any day's grid stores that day's
 * date and week plus the tapped time, refreshes every row, then calls returnData and finish on the
 * host, so mContext must be a SelectTimeActivity.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.home.SelectTimeActivity;
import com.brivotix.activity.home.entity.BookingTimeEntity;
import com.brivotix.my_interface.CallBack;

import java.util.List;

public class SelectTimeListAdapter extends RecyclerView.Adapter<SelectTimeListAdapter.ListViewHolder> {
    private Context mContext;
    private List<BookingTimeEntity.ObjectBean> mData;
    /**
     * Reassigned on every bind, so it refers only to the grid of the most recently bound day.
     */
    private SelectTimeGridAdapter mGridAdapter;
    /**
     * Empty strings mean nothing is chosen, so no grid highlights a slot.
     */
    private String select_date = "";
    private String select_time = "";
    private int select_week = 0;


    public SelectTimeListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public SelectTimeListAdapter setData(List<BookingTimeEntity.ObjectBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
        return this;
    }

    public String getSelect_date() {
        return select_date;
    }

    public String getSelect_time() {
        return select_time;
    }

    public int getSelect_week() {
        return select_week;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_time_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        final BookingTimeEntity.ObjectBean bean = mData.get(position);
        holder.tv_date.setText(bean.getDate());//月日
        // A new grid adapter and layout manager are made on each bind, so a rebound row never
        // keeps the previous day's slots or callback.
        mGridAdapter = new SelectTimeGridAdapter(mContext);
        holder.time_list.setAdapter(mGridAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        holder.time_list.setLayoutManager(gridLayoutManager);
        // Times are set before the selection, so the refresh triggered by setSelect_time already
        // has data.
        mGridAdapter.setTime(bean);
        // Only the day whose date matches select_date receives the chosen time and every other day
        // gets an empty selection, e.g. choosing 10:00 on one date does not highlight 10:00 on
        // another.
        if (select_date.equals(bean.getDate())) {
            mGridAdapter.setSelect_time(select_time);
        } else {
            mGridAdapter.setSelect_time("");
        }
        mGridAdapter.setCallBack(new CallBack() {
            @Override
            public void call(int index, int value, int... args) {
                // The fields are stored before the host calls below, so the getters already return
                // the new selection; index is the grid position used to look up this day's time
                // string.
                select_date = bean.getDate();
                select_week = bean.getWeek();
                select_time = bean.getTimeList().get(index);
                notifyDataSetChanged();
                ((SelectTimeActivity) mContext).returnData();
                ((SelectTimeActivity) mContext).finish();
            }
        });
    }
    @Override
    public int getItemCount() {
        // Returns 0 until setData has been called with a non-null list.
        return mData == null ? 0 : mData.size();
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView time_list;
        TextView tv_date;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            time_list = (RecyclerView) itemView.findViewById(R.id.time_list);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
