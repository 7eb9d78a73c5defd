/*
 * Shows ten copies of a fixed comment row layout. The count is set to 10 and binding changes
 * nothing, so every row shows whatever the layout itself contains.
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

public class CommentsListAdapter extends RecyclerView.Adapter<CommentsListAdapter.CommentsListHolder> {
    private Context mContext;

    public CommentsListAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public CommentsListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CommentsListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comments_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentsListHolder holder, int i) {

    }

    @Override
    public int getItemCount() {
        // The row count does not depend on any data; it is always ten.
        return 10;
    }

    /**
     * Holds only the row's root layout, found at inflation.
     */
    class CommentsListHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_layout;

        public CommentsListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
        }
    }
}
