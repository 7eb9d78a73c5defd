/*
 * Lists history entries, each with an avatar, a name, a creation time and HTML text. Each row also
 * sets up a three-column grid for its nested picture list. Rows come from setData, and a null list
 * counts as empty.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.HistoryListEntity;
import com.brivotix.util.Utils;
import com.zzhoujay.richtext.RichText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.HistoryListHolder> {

    private Context mContext;
    private List<HistoryListEntity.ObjectBean.AfterHistoryListBean> mData;

    public HistoryListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference, redraws all rows and returns the adapter so calls can be
     * chained.
     */
    public HistoryListAdapter setData(List<HistoryListEntity.ObjectBean.AfterHistoryListBean> data) {
        mData = data;
        notifyDataSetChanged();
        return this;
    }


    @NonNull
    @Override
    public HistoryListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null root, so no parent layout parameters are applied to the row.
        return new HistoryListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryListHolder holder, int i) {
        HistoryListEntity.ObjectBean.AfterHistoryListBean entity = mData.get(i);
        // Loads the avatar into the circular image view using the shared Glide options from Utils.
        Glide.with(mContext).load(entity.getAvatar()).apply(Utils.getGlideOptions()).into(holder.icon);
        holder.tv_name.setText(entity.getName());
        holder.tv_date.setText(entity.getCreateTime());

        RichText.initCacheDir(mContext);
        // Renders the clerk field as HTML into tv_context; the cache directory is set up on every
        // bind, before the render.
        RichText.from(entity.getClerk())
                .bind(this)
                .showBorder(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(holder.tv_context);


        // A new three-column GridLayoutManager is created and set on the nested list on every
        // bind, replacing the one from any earlier bind of this holder.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        holder.history_picture_list.setLayoutManager(manager);

    }

    @Override
    public int getItemCount() {
        // Returns zero while no list has been set.
        return mData == null ? 0 : mData.size();
    }

    class HistoryListHolder extends RecyclerView.ViewHolder {
        private LinearLayout consultation;
        private RecyclerView history_picture_list;
        private CircleImageView icon;
        private TextView tv_name, tv_date, tv_state, tv_type, tv_price, tv_reason, tv_details, tv_context;

        public HistoryListHolder(@NonNull View itemView) {
            super(itemView);
            consultation = itemView.findViewById(R.id.consultation);
            history_picture_list = itemView.findViewById(R.id.history_picture_list);
            icon = itemView.findViewById(R.id.icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_reason = itemView.findViewById(R.id.tv_reason);
            tv_details = itemView.findViewById(R.id.tv_details);
            tv_context = itemView.findViewById(R.id.tv_context);
        }
    }
}
