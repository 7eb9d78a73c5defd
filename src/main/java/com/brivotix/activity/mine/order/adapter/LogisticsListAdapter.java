/*
 * Shows logistics names in groups keyed by the first character of each entry's letters, with a
 * header tag above the first row of each group. On every bind, getSectionForPosition turns the
 * row's first letter into a char code. getPositionForSection then scans from the top for the first
 * row whose uppercased letters start with that code, and only the row it finds gets the header.
 * Taps on a name report the row's position to the OnItemListener.
 */
package com.brivotix.activity.mine.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.LogisticsListEntity;
import com.brivotix.my_interface.OnItemListener;

import java.util.List;

public class LogisticsListAdapter extends RecyclerView.Adapter<LogisticsListAdapter.NormalViewholder> {
    private Context mContext;
    private List<LogisticsListEntity.ObjectBean> list;
    private OnItemListener mOnItemListener;
    public LogisticsListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<LogisticsListEntity.ObjectBean> data) {
        list = data;
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }
    @Override
    public LogisticsListAdapter.NormalViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewholder(LayoutInflater.from(mContext).inflate(R.layout.item_logistics_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final LogisticsListAdapter.NormalViewholder holder, int position) {
        final LogisticsListEntity.ObjectBean bean = list.get(position);
        int section = getSectionForPosition(position);
        // For example, letters A, A, B give sections 65, 65, 66. Rows 0 and 2 are the first
        // occurrences of their letters and show A and B, while row 1 is not and hides its tag.
        // Rows that share a letter must sit together for every group to get a header.
        if (position == getPositionForSection(section)) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(list.get(position).getLetters());
        } else {
            holder.tag.setVisibility(View.GONE);
        }
        holder.tv_name.setText(bean.getName());
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this row was bound with.
                mOnItemListener.onItemListener(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list != null?list.size():0;
    }

    public int getSectionForPosition(int position) {
        // letters must be non-empty, because charAt(0) throws on an empty string.
        return list.get(position).getLetters().charAt(0);
    }

    public int getPositionForSection(int section) {
        // A linear scan on each call, with one call per bind, so binding every row takes time
        // proportional to the square of the list size.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = list.get(i).getLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) { return i; } }
        return -1;
    }
    class NormalViewholder extends RecyclerView.ViewHolder {
        TextView tag;
        TextView tv_name;
        public NormalViewholder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.tag);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
