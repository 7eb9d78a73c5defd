/*
 * Supplies a fixed count of ten rows of the history picture layout. It holds no data, and its
 * binding step leaves each row as inflated.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivotix.R;

public class HistoryPictureListAdapter extends RecyclerView.Adapter<HistoryPictureListAdapter.HistoryPictureListHolder> {

    private Context mContext;

    public HistoryPictureListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public HistoryPictureListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null root, so no parent layout parameters are applied to the image row.
        return new HistoryPictureListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history_picture_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryPictureListHolder historyPictureListHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // The count is a constant ten, so ten image rows are always laid out, whatever the
        // context.
        return 10;
    }

    class HistoryPictureListHolder extends RecyclerView.ViewHolder {
        private ImageView tv_history_images;

        public HistoryPictureListHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up the image view once per holder, so later binds need no further lookup.
            tv_history_images = itemView.findViewById(R.id.tv_history_images);
        }
    }
}
