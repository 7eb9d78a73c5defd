/*
 * Shows a list of rated comments. Each row fills a star rating bar, the comment text, time,
 * nickname and avatar from one entry of the list given to setData. Rows are inflated in
 * onCreateViewHolder and filled in onBindViewHolder, and holders are reused as the list scrolls.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.home.entity.DoctorCommentEntity;
import com.brivotix.util.Utils;

import java.util.List;

public class CommentStarListAdapter extends RecyclerView.Adapter<CommentStarListAdapter.CommentListHolder> {
    private Context mContext;
    private List<DoctorCommentEntity.ObjectBean.CommentsBean> mData;

    public CommentStarListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the list by reference, refreshes all rows and returns this for chaining. Null is
     * allowed and counts as zero rows.
     */
    public CommentStarListAdapter setData(List<DoctorCommentEntity.ObjectBean.CommentsBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public CommentListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CommentListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_star_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentListHolder holder, int i) {
        DoctorCommentEntity.ObjectBean.CommentsBean bean = mData.get(i);
        // The rate value is passed to the rating bar unchanged, with no scaling.
        holder.star_num.setRating(bean.getRate());
        holder.tv_comment_context.setText(bean.getContent());
        holder.tv_date.setText(bean.getCreateTime());
        holder.tv_name.setText(bean.getNickName());
        // Glide loads the avatar asynchronously using the shared options from
        // Utils.getGlideOptions. A new load into the same view replaces the earlier one, so a
        // recycled row does not keep its old request.
        Glide.with(mContext).load(bean.getAvatar()).apply(Utils.getGlideOptions()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the row's views, found once at inflation, so each bind only updates their values.
     */
    class CommentListHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_layout;
        private ImageView icon;
        private TextView tv_name;
        private AppCompatRatingBar star_num;
        private TextView tv_comment_context;
        private TextView tv_date;

        public CommentListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            icon = itemView.findViewById(R.id.icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            star_num = itemView.findViewById(R.id.star_num);
            tv_comment_context = itemView.findViewById(R.id.tv_comment_context);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }
}
