/*
 * Shows exactly one row inflated from item_curriculum_list_item and binds no data to it, so the
 * row always looks as the layout defines it.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivotix.R;

public class CurriculumListAdapter extends RecyclerView.Adapter<CurriculumListAdapter.CurriculumListHolder> {

    private Context mContext;

    public CurriculumListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public CurriculumListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CurriculumListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_curriculum_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CurriculumListHolder holder, int i) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at one whatever data exists, so the RecyclerView always creates and
        // shows a single row.
        return 1;
    }

    /**
     * Looks up item_layout once, when the holder is created, so that binding does not need to
     * search the view tree again.
     */
    class CurriculumListHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_layout;

        public CurriculumListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
        }
    }
}
