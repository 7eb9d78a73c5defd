/*
 * Shows a list of strings under a single header row: position 0 is the header, and every other
 * position maps one lower into dataList. getItemViewType tells the two apart through isHeader, and
 * onCreateViewHolder and onBindViewHolder choose the holder class from that type.
 */
package com.brivotix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotix.R;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter {

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private List<String> dataList;

    public MyAdapter(List<String> dataList) {
        this.dataList = dataList;
    }

    /**
     * Replaces the list and redraws every row, the header included.
     */
    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Both types inflate the same itme_search_index layout; only the holder class differs, and
        // the header hides its text when it is bound.
        return type == ITEM_VIEW_TYPE_HEADER ?
                new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itme_search_index, null)) :
                new BodyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itme_search_index, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (isHeader(position)) {
            ((HeaderViewHolder) viewHolder).getTextView().setVisibility(View.GONE);
        } else {
            BodyViewHolder holder = (BodyViewHolder) viewHolder;
            // Minus one skips the header, e.g. position 3 shows dataList.get(2).
            holder.getTextView().setText(dataList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so the list must be non-null; an empty list still shows
        // the header alone.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return !isHeader(position) ? ITEM_VIEW_TYPE_ITEM : ITEM_VIEW_TYPE_HEADER;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public HeaderViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.item_tv);
        }

        public TextView getTextView() {
            return textView;
        }
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public BodyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.item_tv);
        }

        public TextView getTextView() {
            return textView;
        }
    }
}
