/*
 * Shows a fixed ten rows of the massage list item layout; onBindViewHolder sets nothing, so each
 * row looks exactly as the layout defines it.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivotix.R;

public class MassageListAdapter extends RecyclerView.Adapter<MassageListAdapter.MassageViewHolder> {

    private Context mContext;

    public MassageListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MassageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_massage_list_item, null, false);
        return new MassageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MassageViewHolder massageViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // The count is a constant and does not depend on any data.
        return 10;
    }

    class MassageViewHolder extends RecyclerView.ViewHolder {
        public MassageViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
