/*
 * Shows a list of articles in a RecyclerView. Each row gets a cover image loaded by Glide, a
 * title, HTML content drawn by RichText, an update time and a visitor count. Tapping the row or
 * its content text opens ArticleDetailsActivity with the article's id and cover. Rows come only
 * from setData; until it is called the list counts as empty.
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
import com.brivotix.activity.academy.ArticleDetailsActivity;
import com.brivotix.activity.academy.entity.ArticleListEntity;
import com.brivotix.util.Utils;
import com.zzhoujay.richtext.RichText;

import java.util.List;

public class EdtraCreditListAdapter extends RecyclerView.Adapter<EdtraCreditListAdapter.EdtraCreditListHolder> {

    private Context mContext;
    /**
     * Row data, held by reference as passed to setData; null means no rows.
     */
    private List<ArticleListEntity.ObjectBean> mData;

    public EdtraCreditListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Swaps in the new list and redraws every row, returning the adapter so calls can be chained.
     */
    public EdtraCreditListAdapter setData(List<ArticleListEntity.ObjectBean> data) {
        this.mData = data;
        notifyDataSetChanged();
        return this;
    }


    @NonNull
    @Override
    public EdtraCreditListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with a null root, so the inflater does not apply the item root's layout
        // parameters against a parent.
        return new EdtraCreditListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edtra_credit_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EdtraCreditListHolder holder, int i) {
        ArticleListEntity.ObjectBean entity = mData.get(i);
        Glide.with(mContext).load(entity.getImg()).apply(Utils.getGlideOptions_20(mContext)).into(holder.icon);
        holder.tv_article_name.setText(entity.getTitle());

        //设置HTML格式数据

        RichText.initCacheDir(mContext);
        // Renders the content field as HTML into tv_describe, with the load bound to this adapter;
        // the cache directory is set up on every bind, before the first render.
        RichText.from(entity.getContent())
                .bind(this)
                .showBorder(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(holder.tv_describe);


        holder.tv_time.setText(entity.getUpdateTime());
        // Appends the suffix "阅读" to the count, so 120 visitors shows as "120阅读".
        holder.tv_read_num.setText(entity.getVisitors() + "阅读");
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent().setClass(mContext, ArticleDetailsActivity.class).putExtra("id", entity.getId()).putExtra("cover", entity.getImg()));
            }
        });

        // The content text gets its own listener that builds the same intent as the row, so a tap
        // on the text also opens the article.
        holder.tv_describe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent().setClass(mContext, ArticleDetailsActivity.class).putExtra("id", entity.getId()).putExtra("cover", entity.getImg()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no bind runs before setData.
        return mData == null ? 0 : mData.size();
    }

    class EdtraCreditListHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_layout;
        private ImageView icon;
        private TextView tv_article_name, tv_describe, tv_time, tv_read_num;

        public EdtraCreditListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            icon = itemView.findViewById(R.id.icon);
            tv_article_name = itemView.findViewById(R.id.tv_article_name);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_read_num = itemView.findViewById(R.id.tv_read_num);
        }
    }
}
