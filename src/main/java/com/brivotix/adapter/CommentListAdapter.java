/*
 * Shows a list of comments, each with the commenter's avatar, nickname, text and time, plus an
 * optional reply block. The caller supplies rows through setData. RecyclerView then calls
 * onCreateViewHolder to inflate a row and onBindViewHolder to fill it from the entry at that
 * position, reusing holders as the list scrolls.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.academy.entity.CommentListEntity;
import com.brivotix.util.Utils;

import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentListHolder> {
    private Context mContext;
    private List<CommentListEntity.ObjectBean> mData;

    public CommentListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list by reference, redraws every row and returns this so calls can be
     * chained. A null list is allowed and shows no rows, since getItemCount treats it as empty.
     */
    public CommentListAdapter setData(List<CommentListEntity.ObjectBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public CommentListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CommentListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentListHolder holder, int i) {
        CommentListEntity.ObjectBean bean = mData.get(i);
        holder.tv_nickname.setText(bean.getNickName());
        Glide.with(mContext).load(bean.getAvatar()).apply(Utils.getGlideOptions()).into(holder.tv_doctor);
        holder.tv_context.setText(bean.getContent());
        holder.tv_date.setText(bean.getCreateTime());
        // Only state 2 shows the reply section. The else branch has to hide it again, because a
        // recycled holder may still show the reply of the comment it last displayed.
        if (bean.getState() == 2) {
            holder.layout_reply.setVisibility(View.VISIBLE);
            holder.tv_reply_context.setText(bean.getReplyContent());
            holder.tv_reply_date.setText(bean.getReplyTime());
        } else {
            holder.layout_reply.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding only sets their
     * contents.
     */
    class CommentListHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_layout;
        private ImageView tv_doctor;
        private TextView tv_nickname;
        private TextView tv_context;
        private TextView tv_date;
        private TextView tv_reply_context;
        private TextView tv_reply_date;
        private LinearLayout layout_reply;

        public CommentListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            tv_doctor = itemView.findViewById(R.id.tv_doctor);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            tv_context = itemView.findViewById(R.id.tv_context);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_reply_context = itemView.findViewById(R.id.tv_reply_context);
            tv_reply_date = itemView.findViewById(R.id.tv_reply_date);
            layout_reply = itemView.findViewById(R.id.layout_reply);
        }
    }
}
