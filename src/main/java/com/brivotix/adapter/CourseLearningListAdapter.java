/*
 * Shows a list of courses in a RecyclerView and opens the course detail screen when a row is
 * tapped. Each row shows a cover image, title, brief, price, learner count and publish time.
 * Callers build the adapter with a Context and then pass it a list through setData, which replaces
 * the list and redraws every row. Until a list is set, getItemCount reports zero rows.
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
import com.brivotix.activity.academy.CurriculumDetailsActivity;
import com.brivotix.activity.academy.entity.CouresListEntity;
import com.brivotix.util.Utils;

import java.util.List;

public class CourseLearningListAdapter extends RecyclerView.Adapter<CourseLearningListAdapter.CourseLearningListHolder> {

    private Context mContext;
    private List<CouresListEntity.ObjectBean> mData;

    /**
     * Keeps the caller's list reference and returns this, so the call can be chained right after
     * construction. Passing null empties the view, because getItemCount treats null as zero rows.
     */
    public CourseLearningListAdapter setData(List<CouresListEntity.ObjectBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
        return this;
    }

    public CourseLearningListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public CourseLearningListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CourseLearningListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_learning_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseLearningListHolder holder, int i) {
        CouresListEntity.ObjectBean bean = mData.get(i);
        // Glide loads the cover asynchronously into the holder's ImageView with the options from
        // Utils.getGlideOptions_20. A reused holder therefore gets its image replaced by the new
        // row's image.
        Glide.with(mContext).load(bean.getImg()).apply(Utils.getGlideOptions_20(mContext)).into(holder.icon);
        holder.tv_commodity_name.setText(bean.getTitle());
        holder.tv_describe.setText(bean.getBrief());
        // The price goes through Utils.double_00 and gets a yuan sign in front. The next line adds
        // the text meaning "people learning" after the count, so 12 reads "12人学习".
        holder.tv_price.setText("¥" + Utils.double_00(bean.getPrice()));
        holder.tv_read_num.setText(bean.getLearnNum()+ "人学习");
        holder.tv_time.setText(bean.getPublishTime());
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //详情
                Intent intent = new Intent();
                intent.setClass(mContext, CurriculumDetailsActivity.class);
                // The listener captures this row's bean, so the course_id extra is the id of the
                // row that was bound to this holder.
                intent.putExtra("course_id", bean.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class CourseLearningListHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_layout;
        private ImageView icon;
        private TextView tv_commodity_name, tv_describe, tv_price, tv_read_num, tv_time;

        public CourseLearningListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            icon = itemView.findViewById(R.id.icon);
            tv_commodity_name = itemView.findViewById(R.id.tv_commodity_name);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_read_num = itemView.findViewById(R.id.tv_read_num);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
