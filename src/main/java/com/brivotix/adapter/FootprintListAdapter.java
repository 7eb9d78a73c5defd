/*
 * Shows browsing history grouped by date, each group expanding into one child view per visited
 * item. In edit mode each child shows a check icon and a tap flips that item's selection flag.
 * Outside edit mode a tap opens the matching article, player, video or course screen. Selection
 * lives on the data beans, so it survives row recycling, and getSelectId reads it back as a
 * comma-joined id string.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.academy.ArticleDetailsActivity;
import com.brivotix.activity.academy.CurriculumDetailsActivity;
import com.brivotix.activity.academy.PlayerPageActivity;
import com.brivotix.activity.academy.VideoDetailsActivity;
import com.brivotix.activity.mine.order.entity.FootListEntity;

import java.util.ArrayList;
import java.util.List;

public class FootprintListAdapter extends RecyclerView.Adapter<FootprintListAdapter.FootprintListHolder> {

    private Context mContext;
    private boolean isAllSelect = false;
    /**
     * Decides both whether check icons are visible and what a child tap does. setEditState changes
     * it and redraws all rows.
     */
    private boolean isEditState = false;
    /**
     * One entry per date group; each entry's foots list holds the visited items.
     */
    private List<FootListEntity.ObjectBean> mData;


    public FootprintListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setmData(List<FootListEntity.ObjectBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setAllSelect(boolean selectState) {
        this.isAllSelect = selectState;
        notifyDataSetChanged();
    }

    public void setEditState(boolean editState) {
        this.isEditState = editState;
        notifyDataSetChanged();
    }

    /**
     *
     * @return  选中的id，以逗号分隔
     */
    public String  getSelectId(){
        List<String> idList = new ArrayList<>();
        String ids="";
        // Walks every group and every item and appends the id plus a comma for each selected one.
        // With items 5 and 9 selected the result is "5,9,", with a trailing comma, and with none
        // selected it is an empty string. mData must have been set first, because the loop
        // dereferences it.
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i).getFoots().size(); j++) {
                if (mData.get(i).getFoots().get(j).isSelect()){
                    ids=ids+mData.get(i).getFoots().get(j).getId()+",";
                }
            }

        }
       return ids;
    }

    @NonNull
    @Override
    public FootprintListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FootprintListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footprint_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FootprintListHolder holder, int i) {
        FootListEntity.ObjectBean entity = mData.get(i);

        holder.tv_date.setText(entity.getVisitDateStr());
        // Clears the child views left over from the group this recycled holder showed before;
        // without this, children would pile up on each rebind.
        holder.foot_layout.removeAllViews();
        // A group with no items shows only its date.
        if (entity.getFoots().size() <= 0) {
            return;
        }

        for (int j = 0; j < entity.getFoots().size(); j++) {
            // Inflates a fresh child view for each item on every bind.
            View view=LayoutInflater.from(mContext).inflate(R.layout.item_foot_details_item, null, false);
            ImageView  bt_check = view.findViewById(R.id.bt_check);
            TextView bt_record= view.findViewById(R.id.bt_record);
            RelativeLayout select_layout= view.findViewById(R.id.select_layout);
            FootListEntity.ObjectBean.FootsBean footsBean=entity.getFoots().get(j);
            bt_record.setText(footsBean.getTitle());
            // The icon follows the bean's select flag, not any view state, so it stays correct
            // after recycling.
            if (footsBean.isSelect()){
                bt_check.setBackgroundResource(R.mipmap.e1_icon_s);
            }else {
                bt_check.setBackgroundResource(R.mipmap.ic_circlr_select);
            }
            if (isEditState) {
                bt_check.setVisibility(View.VISIBLE);
            } else {
                bt_check.setVisibility(View.GONE);
            }
            select_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag on the bean and redraws all rows, which rebuilds the children
                    // so the icon reflects the new state.
                    if (isEditState) {
                        footsBean.setSelect(!footsBean.isSelect());
                        notifyDataSetChanged();
                    }else {
                        Intent intent=new Intent();
                        intent.putExtra("id",footsBean.getContentId());
                        // Maps the item type to a screen: 1 article, 2 player, 3 video, 4 course.
                        // Type 4 also passes the content id as "course_id".
                        switch (footsBean.getType()){
                            case 1:
                                //文章
                                intent.setClass(mContext, ArticleDetailsActivity.class);
                                break;
                            case 2:
                                intent.setClass(mContext, PlayerPageActivity.class);
                                break;
                            case 3:
                                //视频
                                intent.setClass(mContext, VideoDetailsActivity.class);
                                break;
                            case 4:
                                //课程
                                intent.putExtra("course_id",footsBean.getContentId());
                                intent.setClass(mContext, CurriculumDetailsActivity.class);
                                break;
                        }
                        mContext.startActivity(intent);
                    }
                }
            });
            holder.foot_layout.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class FootprintListHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_layout;
        private LinearLayout foot_layout;
        private ImageButton bt_check;
        private TextView tv_date, bt_record;

        public FootprintListHolder(@NonNull View itemView) {
            super(itemView);
            bt_check = itemView.findViewById(R.id.bt_check);
            item_layout = itemView.findViewById(R.id.item_layout);
            foot_layout = itemView.findViewById(R.id.foot_layout);
            tv_date = itemView.findViewById(R.id.tv_date);
            bt_record = itemView.findViewById(R.id.bt_record);

        }
    }
}
