/*
 * Shows logistics tracking entries. Each row gets the entry text, a status icon chosen by whether
 * the text contains "签收", and the entry time split into a month-day line and an hour-minute line.
 * The time is parsed with the yyyy-MM-dd HH:mm:ss pattern and reformatted on every bind.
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
import com.brivotix.activity.mine.order.entity.LogisticsInfoEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CheckTheLogisticsAdapter extends RecyclerView.Adapter<CheckTheLogisticsAdapter.CheckTheLogisticsHolder> {

    private Context mContext;
    /**
     * Null until setData is called; getItemCount then returns zero.
     */
    private List<LogisticsInfoEntity.ObjectBean.DataBean> mData;

    public CheckTheLogisticsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<LogisticsInfoEntity.ObjectBean.DataBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CheckTheLogisticsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CheckTheLogisticsHolder(LayoutInflater.from(mContext).inflate(R.layout.item_check_the_logistics_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CheckTheLogisticsHolder logisticsHolder, final int position) {
        LogisticsInfoEntity.ObjectBean.DataBean data = mData.get(position);

        logisticsHolder.tv_logistics_info.setText(data.getContext());


        // Any entry whose text contains this word gets the f_icon_ok image; every other entry gets
        // the general state icon. The icon is set in both branches, so a recycled holder never
        // keeps the previous row's icon.
        if (data.getContext().contains("签收")) {
            logisticsHolder.img_state.setBackgroundResource(R.mipmap.f_icon_ok);
        } else {
            logisticsHolder.img_state.setBackgroundResource(R.mipmap.ic_logistics_state);
        }


        try {
            String str = data.getTime();
            // The time text must match this pattern from its start; text that does not match
            // raises ParseException, which is caught below.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(str);

            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

            // MM-dd keeps leading zeros and HH:mm uses the 24-hour clock, so a time of 4:47 in the
            // afternoon shows as 16:47 under its month-day line.
            String date1 = sdf1.format(date);//"06-17"
            String date2 = sdf2.format(date);//"16:47"

            logisticsHolder.tv_date.setText(date1);
            logisticsHolder.tv_time.setText(date2);

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class CheckTheLogisticsHolder extends RecyclerView.ViewHolder {
        TextView tv_logistics_info, tv_date, tv_time;
        ImageView img_state;

        public CheckTheLogisticsHolder(@NonNull View itemView) {
            super(itemView);

            tv_date = itemView.findViewById(R.id.tv_date);
            tv_time = itemView.findViewById(R.id.tv_time);

            tv_logistics_info = itemView.findViewById(R.id.tv_logistics_info);
            img_state = itemView.findViewById(R.id.img_state);

        }

    }
}
