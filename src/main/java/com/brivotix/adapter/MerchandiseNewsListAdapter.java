/*
 * Inflates a fixed ten merchandise news rows and looks up each row's views once in the holder, but
 * binds no data to them.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotix.R;

public class MerchandiseNewsListAdapter extends RecyclerView.Adapter<MerchandiseNewsListAdapter.MerchandiseNewsListHolder> {

    private Context mContext;

    public MerchandiseNewsListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MerchandiseNewsListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_merchandise_news_list_item, null, false);
        return new MerchandiseNewsListHolder(view);
    }

    /**
     * Nothing is set here, so every row shows what the layout defines and the cached views stay
     * untouched.
     */
    @Override
    public void onBindViewHolder(@NonNull MerchandiseNewsListHolder merchandiseNewsListHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // The row count is a constant ten, independent of any list.
        return 10;
    }

    /**
     * Holds one row's button area, item layout, image, and the describe, colour and size text
     * views.
     */
    class MerchandiseNewsListHolder extends RecyclerView.ViewHolder{
        private RelativeLayout bt_merchandise_news;
        private LinearLayout item_layout;
        private ImageView tv_commodity_images;
        private TextView tv_describe;
        private TextView tv_colour;
        private TextView tv_size;

        public MerchandiseNewsListHolder(@NonNull View itemView) {
            super(itemView);
            bt_merchandise_news = itemView.findViewById(R.id.bt_merchandise_news);
            item_layout = itemView.findViewById(R.id.item_layout);
            tv_commodity_images = itemView.findViewById(R.id.tv_commodity_images);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            tv_colour = itemView.findViewById(R.id.tv_colour);
            tv_size = itemView.findViewById(R.id.tv_size);
        }
    }
}
