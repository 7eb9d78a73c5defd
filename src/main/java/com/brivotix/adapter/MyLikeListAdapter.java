/*
 * Binds liked content items into rows of title, cover image, brief, publish time and visitor
 * count, and when a row is tapped opens a detail screen chosen by the item's type. setmData
 * replaces the list and redraws, and each bind installs a click listener that captures that row's
 * bean.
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
import com.brivotix.activity.academy.PlayerPageActivity;
import com.brivotix.activity.academy.VideoDetailsActivity;
import com.brivotix.activity.mine.order.entity.MyLikeListEntity;
import com.brivotix.util.Utils;

import java.util.List;

public class MyLikeListAdapter extends RecyclerView.Adapter<MyLikeListAdapter.MyLikeListHolder> {

    private Context mContext;

    private List<MyLikeListEntity.ObjectBean> mData;

    public MyLikeListAdapter(Context context) {
        this.mContext = context;
    }

    public void setmData(List<MyLikeListEntity.ObjectBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyLikeListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_like_list_item, null, false);
        return new MyLikeListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyLikeListHolder myLikeListHolder, int i) {
        // A null entry is tolerated: its views are not filled and its click does nothing.
        final MyLikeListEntity.ObjectBean bean = mData.get(i);
        if (bean != null) {
            myLikeListHolder.tv_title.setText(bean.getTitle());
            Glide.with(mContext).load(bean.getImg()).apply(Utils.getGlideOptions()).into(myLikeListHolder.icon);
            myLikeListHolder.tv_describe.setText(bean.getBrief());
            myLikeListHolder.tv_time.setText(bean.getPublishTime());
            // Appending "" turns the count into a String, so setText gets text to show whatever
            // type getVisitors returns.
            myLikeListHolder.tv_visitors.setText(bean.getVisitors()+"");
        }
        myLikeListHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean == null) {
                    return;
                }
                // Type 1 opens an article with its id and cover image, type 2 a video details
                // screen and type 3 a player page, each with articleId under "id"; other types do
                // nothing.
                switch (bean.getType()) {
                    case 1:
                        mContext.startActivity(new Intent(mContext, ArticleDetailsActivity.class).putExtra("id", bean.getArticleId()).putExtra("cover", bean.getImg()));
                        break;
                    case 2:
                        mContext.startActivity(new Intent(mContext, VideoDetailsActivity.class).putExtra("id", bean.getArticleId()));
                        break;
                    case 3:
                        mContext.startActivity(new Intent(mContext, PlayerPageActivity.class).putExtra("id", bean.getArticleId()));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until setmData supplies a list.
        return mData == null ? 0 : mData.size();
    }

    class MyLikeListHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private ImageView icon;
        private TextView tv_describe;
        private TextView tv_time;
        private TextView tv_visitors;
        private LinearLayout item_layout;

        public MyLikeListHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            icon = itemView.findViewById(R.id.icon);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_visitors = itemView.findViewById(R.id.tv_visitors);
            item_layout = itemView.findViewById(R.id.item_layout);
        }
    }
}
