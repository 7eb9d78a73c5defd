/*
 * Shows a list of on-demand items, each bound from a HotAudioEntity.ObjectBean as a Glide-loaded
 * cover image, title, brief, update time and a visitor count with the suffix 阅读. The owner
 * supplies the list through setData, which replaces the reference and redraws every row; until
 * then getItemCount reports zero rows. Tapping a row's item_layout opens VideoDetailsActivity with
 * the bean's id as the "id" extra.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.academy.VideoDetailsActivity;
import com.brivotix.fragment.entity.HotAudioEntity;
import com.brivotix.util.Utils;

import java.util.List;

/**
 * @说明: 在线点播列表
 */

public class OnlineWatchingListAdapter extends RecyclerView.Adapter<OnlineWatchingListAdapter.OnlineWatchingListHolder> {

    private Context mContext;
    /**
     * Held by reference and not copied; null until setData is called.
     */
    private List<HotAudioEntity.ObjectBean> mData;

    public OnlineWatchingListAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Returns the adapter so creation and data assignment can be chained in one expression.
     */
    public OnlineWatchingListAdapter setData(List<HotAudioEntity.ObjectBean> data){
        this.mData = data;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public OnlineWatchingListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_online_watching_list_item,null,false);
        return new OnlineWatchingListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OnlineWatchingListHolder holder, int position) {

        // The click listener below captures this bean, so each bind gives a reused holder a
        // listener for the item it currently shows.
        HotAudioEntity.ObjectBean bean = mData.get(position);

        Glide.with(mContext)
                .load(bean.getImg())
                .apply(Utils.getGlideOptions_20(mContext))
                .into(holder.icon);

        holder.tv_video_name.setText(bean.getTitle());
        holder.tv_describe.setText(bean.getBrief());
        holder.tv_time.setText(bean.getUpdateTime());
        // The visitor count is concatenated with 阅读, so a count of 120 shows as 120阅读.
        holder.tv_read_num.setText(bean.getVisitors()+"阅读");
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, VideoDetailsActivity.class)
                        .putExtra("id", bean.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null? 0:mData.size();
    }

    class OnlineWatchingListHolder extends RecyclerView.ViewHolder{

        private LinearLayout item_layout;
        private ImageView icon;
        private TextView tv_video_name;
        private TextView tv_describe;
        private TextView tv_time;
        private TextView tv_read_num;

        /**
         * Looks up the six row views once per holder so each bind only sets their content.
         */
        public OnlineWatchingListHolder(@NonNull View itemView) {
            super(itemView);

            item_layout = itemView.findViewById(R.id.item_layout);
            icon = itemView.findViewById(R.id.icon);
            tv_video_name = itemView.findViewById(R.id.tv_video_name);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_read_num = itemView.findViewById(R.id.tv_read_num);
        }
    }
}
