/*
 * RecyclerView adapter for a list of audio entries. Each row shows the cover image loaded by
 * Glide, the title, brief, update time and visitor count. Tapping a row opens PlayerPageActivity
 * with that entry's id. The list comes from setData and is held by reference, with a full redraw
 * on each call.
 */
package com.brivotix.activity.home.adapter;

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
import com.brivotix.activity.academy.PlayerPageActivity;
import com.brivotix.fragment.entity.HotAudioEntity;
import com.brivotix.util.Utils;

import java.util.List;

public class SearchAudioListAdapter extends RecyclerView.Adapter<SearchAudioListAdapter.AudioListHolder> {
    private Context mContext;
    private List<HotAudioEntity.ObjectBean> mData;

    public SearchAudioListAdapter(Context context) {
        this.mContext = context;
    }

    public SearchAudioListAdapter setData(List<HotAudioEntity.ObjectBean> data) {
        this.mData = data;
        // A full refresh is used because the old and new lists are not compared.
        this.notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public AudioListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params while leaving
        // attachment to the RecyclerView.
        return new AudioListHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_audio_list_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AudioListHolder holder, int position) {
        HotAudioEntity.ObjectBean data = this.mData.get(position);
        // Glide cancels any earlier load into the same ImageView, so a recycled row does not end
        // up showing the previous item's cover.
        Glide.with(mContext).load(data.getImg()).apply(Utils.getGlideOptions()).into(holder.icon);
        holder.tv_audio_name.setText(data.getTitle());
        holder.tv_describe.setText(data.getBrief());
        holder.tv_time.setText(data.getUpdateTime());
        // The count is joined with the suffix, e.g. 12 visitors shows as "12阅读".
        holder.tv_read_num.setText(data.getVisitors() + "阅读");
        // The listener is replaced on each bind and captures this position's bean, so a recycled
        // row opens the entry it now shows.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, PlayerPageActivity.class)
                        .putExtra("id", data.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData supplies a list.
        return this.mData == null ? 0 : this.mData.size();
    }

    /**
     * Looks up the row's views once so that binding does not repeat findViewById calls.
     */
    class AudioListHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_layout;
        private ImageView icon;
        private TextView tv_audio_name;
        private TextView tv_describe;
        private TextView tv_time;
        private TextView tv_read_num;

        public AudioListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            icon = itemView.findViewById(R.id.icon);
            tv_audio_name = itemView.findViewById(R.id.tv_audio_name);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_read_num = itemView.findViewById(R.id.tv_read_num);
        }
    }
}
