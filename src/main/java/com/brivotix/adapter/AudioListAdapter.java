/*
 * Shows a list of audio items in a RecyclerView: setData stores the list and refreshes it,
 * onCreateViewHolder inflates one row layout, and onBindViewHolder fills the row's image, title,
 * brief, update time and visitor count from the item at that position. Tapping a row opens
 * PlayerPageActivity with the item's id as the "id" extra. The adapter keeps the caller's list by
 * reference, so the rows only update after another setData call or a notify call.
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
import com.brivotix.activity.academy.PlayerPageActivity;
import com.brivotix.fragment.entity.HotAudioEntity;
import com.brivotix.util.Utils;

import java.util.List;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioListHolder> {
    private Context mContext;
    /**
     * Null until setData is called; getItemCount then reports zero, so no row is bound.
     */
    private List<HotAudioEntity.ObjectBean> mData;

    public AudioListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public AudioListAdapter setData(List<HotAudioEntity.ObjectBean> data) {
        this.mData = data;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public AudioListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params but leaves attaching it to the RecyclerView.
        return new AudioListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_audio_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AudioListHolder audioHolder, int position) {
        // Final so the click listener below reads this row's id, not the item a recycled holder
        // shows later.
        final HotAudioEntity.ObjectBean data = mData.get(position);
        Glide.with(mContext).load(data.getImg())
                .apply(Utils.getGlideOptions())
                .into(audioHolder.icon);
        audioHolder.tv_audio_name.setText(data.getTitle());
        audioHolder.tv_describe.setText(data.getBrief());
        audioHolder.tv_time.setText(data.getUpdateTime());
        // The count is joined to a text suffix, so a visitor count of 12 shows as "12阅读".
        audioHolder.tv_read_num.setText(data.getVisitors() + "阅读");

        audioHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, PlayerPageActivity.class)
                        .putExtra("id", data.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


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
