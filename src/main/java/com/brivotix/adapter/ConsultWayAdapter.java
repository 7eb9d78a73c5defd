/*
 * Lets the user pick one consult mode from a doctor's list. Each row shows an icon by mode type,
 * the classify text in parentheses, the price per session and the type text. When clicking is
 * enabled, tapping a row records its position in select, redraws every row so only that one is
 * highlighted, and sends the row's price to the OnResultOb callback. getConsultWay then returns
 * the chosen row's id.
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
import com.brivotix.activity.home.entity.DoctorServiceModeEntity;
import com.brivotix.interfaces.OnResultOb;

import java.util.List;

public class ConsultWayAdapter extends RecyclerView.Adapter<ConsultWayAdapter.ConsultViewHolder> {
    private Context mContext;
    private List<DoctorServiceModeEntity.ObjectBean.ServiceModelListBean> mData;
    /**
     * Read only while binding, so it decides whether rows bound from then on get a click listener.
     */
    private boolean isClick = false;
    /**
     * Position of the chosen row, or -1 while nothing is chosen.
     */
    private int select = -1;
    private OnResultOb onResult;

    public ConsultWayAdapter(Context context) {
        mContext = context;
    }

    public ConsultWayAdapter setOnResult(OnResultOb onResultOb) {
        this.onResult = onResultOb;
        return this;
    }

    public ConsultWayAdapter setData(List<DoctorServiceModeEntity.ObjectBean.ServiceModelListBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Does not redraw, so it should be called before setData for the new value to reach the rows
     * bound after it.
     */
    public ConsultWayAdapter setClick(boolean click) {
        isClick = click;
        return this;
    }

    /**
     * Returns "" when nothing is chosen. Otherwise it returns the id of the row at select as text,
     * so id 7 gives "7".
     */
    public String getConsultWay() {
        if (select == -1) return "";
        return mData.get(select).getId() + "";
    }

    @NonNull
    @Override
    public ConsultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ConsultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_consult_way_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ConsultViewHolder holder, int i) {
        DoctorServiceModeEntity.ObjectBean.ServiceModelListBean bean = mData.get(i);
        // Types 1 to 5 each pick an icon; any other type sets no background here.
        switch (bean.getType()) {
            case 1:
                holder.icon.setBackgroundResource(R.mipmap.ic_consult_way_chat);
                break;
            case 2:
                holder.icon.setBackgroundResource(R.mipmap.ic_consult_way_voice);
                break;
            case 3:
                holder.icon.setBackgroundResource(R.mipmap.ic_consult_way_video);
                break;
            case 4:
                holder.icon.setBackgroundResource(R.mipmap.ic_consult_way_face);
                break;
            case 5:
                holder.icon.setBackgroundResource(R.mipmap.ic_consult_way_phone);
                break;
        }
        holder.tv_doctor_type.setText("(" + bean.getClassifyStr()+")");
        holder.tv_price.setText("¥" + bean.getPrice() + "/次");
        holder.tv_consult_type.setText(bean.getTypeStr());
        // Both branches set a background, so a recycled row loses the highlight it had before.
        if (select == i) {
            holder.item_layout.setBackgroundResource(R.drawable.bg_gar_stroke_blue_10);
        } else {
            holder.item_layout.setBackgroundResource(R.drawable.bg_gary_conrner_10);
        }
        if (isClick) {
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with row 0 chosen, tapping row 2 sets select to 2, and the full
                    // refresh redraws row 0 plain and row 2 highlighted.
                    select = i;
                    notifyDataSetChanged();
                    onResult.onResult(bean.getPrice());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ConsultViewHolder extends RecyclerView.ViewHolder {
        TextView tv_price;
        TextView tv_consult_type;
        TextView tv_doctor_type;
        ImageView icon;
        LinearLayout item_layout;

        public ConsultViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_consult_type = itemView.findViewById(R.id.tv_consult_type);
            tv_doctor_type = itemView.findViewById(R.id.tv_doctor_type);
            icon = itemView.findViewById(R.id.icon);
            item_layout = itemView.findViewById(R.id.item_layout);
        }
    }
}
