/*
 * Binds product reviews to a RecyclerView: each row shows the reviewer's avatar through Glide,
 * nickname, star rating, review text and creation time. setData replaces the list and refreshes
 * every row, and the count stays zero while the list is null. The rating bar's height is set in
 * code from Utils.getStarHeight on every bind instead of being left to the layout.
 */
package com.brivotix.activity.mall.adapter;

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
import com.brivotix.activity.mall.entity.CommodityCommentEntity;
import com.brivotix.util.Utils;

import java.util.List;

/**
 * 商品星级列表
 */
public class ShoppCommentStarListAdapter extends RecyclerView.Adapter<ShoppCommentStarListAdapter.CommentListHolder>{
    private Context mContext;
    private List<CommodityCommentEntity.ObjectBean> mData;

    public ShoppCommentStarListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ShoppCommentStarListAdapter setData(List<CommodityCommentEntity.ObjectBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    @NonNull
    @Override
    public ShoppCommentStarListAdapter.CommentListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflating with a null parent drops the row layout's root layout_* attributes, so the row
        // gets the RecyclerView's default layout params.
        return new ShoppCommentStarListAdapter.CommentListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_star_list_item,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShoppCommentStarListAdapter.CommentListHolder holder, int i) {
        CommodityCommentEntity.ObjectBean bean=mData.get(i);
        // The cast requires the rating bar to sit directly in a LinearLayout; any other parent
        // makes this line throw ClassCastException.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) holder.star_num.getLayoutParams();
        layoutParams.height= Utils.getStarHeight();
        // The params must be set again for the new height to take effect.
        holder.star_num.setLayoutParams(layoutParams);
        holder.star_num.setRating(bean.getRate());

        holder.tv_comment_context.setText(bean.getContent());
        // The creation time is shown exactly as the entity returns it, with no formatting here.
        holder.tv_date.setText(bean.getCreateTime());
        holder.tv_name.setText(bean.getNickName());
        // The avatar uses the same shared Glide options as the other image rows.
        Glide.with(mContext).load(bean.getAvatar()).apply(Utils.getGlideOptions()).into( holder.icon);

    }



    class CommentListHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_layout;
        private ImageView icon;
        private TextView tv_name;
        private AppCompatRatingBar star_num;
        private TextView tv_comment_context;
        private TextView tv_date;

        public CommentListHolder(@NonNull View v) {
            super(v);

            item_layout=v.findViewById(R.id.item_layout);
            icon=v.findViewById(R.id.icon);
            tv_name=v.findViewById(R.id.tv_name);
            star_num=v.findViewById(R.id.star_num);
            tv_comment_context=v.findViewById(R.id.tv_comment_context);
            tv_date=v.findViewById(R.id.tv_date);

        }

    }
}
