/*
 * Lists help-center articles by title and opens an article's detail screen when its row is tapped.
 * setData keeps the given list and refreshes the rows. Each bind sets the title and a click
 * listener that starts HelpArticleDetailActivity with the article's id in an extra named "id".
 */
package com.brivotix.activity.mine.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.HelpCenterEntity;
import com.brivotix.activity.mine.setting.HelpArticleDetailActivity;
import com.brivotix.interfaces.OnResult;

import java.util.List;

public class HelpCenterListAdapter extends RecyclerView.Adapter<HelpCenterListAdapter.HelpCenterListHolder> {

    private Context mContext;
    /**
     * Null until setData is called, and while it is null getItemCount reports no rows.
     */
    private List<HelpCenterEntity.ObjectBean> mData;
    private OnResult mOnResult;
    public HelpCenterListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<HelpCenterEntity.ObjectBean> data){
        mData = data;
        notifyDataSetChanged();
    }

    public HelpCenterListAdapter setOnResult(OnResult onResult) {
        mOnResult = onResult;
        return this;
    }

    @NonNull
    @Override
    public HelpCenterListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HelpCenterListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_help_center_lsit_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HelpCenterListHolder holder, int position) {
        // Captured by the click listener, so the id sent is the one for the article this row was
        // last bound to.
        HelpCenterEntity.ObjectBean bean = mData.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new explicit Intent is built on each click and started from the Context given
                // to the constructor.
                Intent intent = new Intent();
                intent.setClass(mContext,HelpArticleDetailActivity.class);
                intent.putExtra("id",bean.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null) return 0;
        return mData.size();
    }

    class HelpCenterListHolder extends RecyclerView.ViewHolder {
        private     RelativeLayout item_layout;
        private     TextView tv_subtitle;
        private     TextView tv_title;
        private  CheckBox bt_check;
        public HelpCenterListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
