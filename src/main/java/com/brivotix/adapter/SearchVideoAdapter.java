/*
 * Adapter for video search results that inflates item_search_video_list_item for every row. It
 * reports a fixed 8 rows and binds nothing, so all rows show the layout as inflated. The holder
 * caches the image, introduction, style, date and reader-count views when it is created.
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

public class SearchVideoAdapter extends RecyclerView.Adapter<SearchVideoAdapter.SearchVideoHolder> {
    private Context mContext;

    public SearchVideoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public SearchVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchVideoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_video_list_item, null, false));
    }

    @Override
    public int getItemCount() {
        // The count is fixed with no backing list; changing it changes how many identical rows
        // appear.
        return 8;
    }

    /**
     * Leaves the row untouched, so recycled rows keep the layout's own content.
     */
    @Override
    public void onBindViewHolder(@NonNull SearchVideoHolder holder, int position) {

    }

    class SearchVideoHolder extends RecyclerView.ViewHolder {
        private ImageView img_tupian;
        private TextView tv_introduction;
        private TextView tv_style;
        private TextView tv_date;
        private TextView tv_reader_number;


        public SearchVideoHolder(@NonNull View itemView) {
            super(itemView);
            img_tupian = (ImageView) itemView.findViewById(R.id.img_tupian);
            tv_introduction = (TextView) itemView.findViewById(R.id.tv_introduction);
            tv_style = (TextView) itemView.findViewById(R.id.tv_style);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_reader_number = (TextView) itemView.findViewById(R.id.tv_reader_number);
        }
    }
}
