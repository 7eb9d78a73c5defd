/*
 * Feeds an expandable list with chapters as groups and their sub-chapters as children, from a list
 * passed to setData. Group rows show the chapter name with an up or down arrow for the expanded
 * state. Child rows show a two-digit index, the name and the duration. A child tap reaches
 * OnResultInt as (group, child) depending on the host activity's isBuy flag and the sub-chapter's
 * audition state, so the Context must be a CurriculumDetailsActivity. Both row kinds reuse
 * recycled views through holders stored in the view tag.
 */
package com.brivotix.activity.academy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.academy.CurriculumDetailsActivity;
import com.brivotix.activity.academy.entity.CurriculumDirectoryEntoity;
import com.brivotix.interfaces.OnResultInt;

import java.util.List;

public class DirectoryExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Null until setData. getGroupCount then returns 0, so no other lookup on the list runs.
     */
    private List<CurriculumDirectoryEntoity.ObjectBean> mData;
    /**
     * Receives group and child positions of taps that are let through. It must be set before the
     * list is shown.
     */
    private OnResultInt mOnResultInt;

    public DirectoryExpandableAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Unlike setOnResultInt this returns nothing, so it cannot be chained.
     */
    public void setData(List<CurriculumDirectoryEntoity.ObjectBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public DirectoryExpandableAdapter setOnResultInt(OnResultInt onResultInt) {
        this.mOnResultInt = onResultInt;
        return this;
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter whose sub-chapter list is null counts as having zero children, so it shows as
        // a group that opens empty.
        return mData.get(groupPosition).getSubChapters() == null ? 0 : mData.get(groupPosition).getSubChapters().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This has no null check of its own and relies on the list only asking for children that
        // getChildrenCount counted.
        return mData.get(groupPosition).getSubChapters().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, so they restart at 0 in each group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // The first bind inflates the row and stores its holder in the tag. Recycled rows fetch
        // the holder instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_title_item, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.mTextView = convertView.findViewById(R.id.text);
            groupViewHolder.img = convertView.findViewById(R.id.img);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.mTextView.setText(mData.get(groupPosition).getName());

        // The arrow is reset on every bind because a recycled row may still show another group's
        // state.
        if (isExpanded) {//展开
            groupViewHolder.img.setBackgroundResource(R.mipmap.c5_common_icon_arrow_up_);
        } else {//关闭
            groupViewHolder.img.setBackgroundResource(R.mipmap.c5_common_icon_arrow_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The bean is looked up before the view is prepared, so both the new-view path and the
        // recycled path bind the same entry.
        CurriculumDirectoryEntoity.ObjectBean.SubChaptersBean bean = mData.get(groupPosition).getSubChapters().get(childPosition);
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_directory_list_item, null, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tv_chapter = convertView.findViewById(R.id.tv_chapter);
            childViewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            childViewHolder.tv_duration = convertView.findViewById(R.id.tv_duration);
            childViewHolder.tv_audition = convertView.findViewById(R.id.tv_audition);
            childViewHolder.tv_not_audition = convertView.findViewById(R.id.tv_not_audition);
            childViewHolder.bt_audition = convertView.findViewById(R.id.bt_audition);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Numbering restarts per group. For example, childPosition 0 shows "01" and childPosition
        // 9 shows "10".
        childViewHolder.tv_chapter.setText(String.format("%02d", childPosition + 1));
        childViewHolder.tv_title.setText(bean.getName());
        childViewHolder.tv_duration.setText(bean.getMediaDuration());
        // isBuy is read from the host activity on each bind. When it is 1, both audition markers
        // are hidden and every child forwards its positions.
        if (((CurriculumDetailsActivity)mContext).isBuy == 1){//购买了
            //隐藏试听和非试听
            childViewHolder.tv_audition.setVisibility(View.GONE);
            childViewHolder.tv_not_audition.setVisibility(View.GONE);
            // A new listener is attached on every bind, so a recycled row never keeps the previous
            // row's positions.
            childViewHolder.bt_audition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnResultInt.onResult(groupPosition, childPosition);
                }
            });
        }else{
            // Audition state 1 shows the audition marker and forwards the tap. Any other value
            // shows the non-audition icon, and the tap only gives a toast.
            if (bean.getAuditionState() == 1) {//试听
                childViewHolder.tv_audition.setVisibility(View.VISIBLE);
                childViewHolder.tv_not_audition.setVisibility(View.GONE);
                childViewHolder.bt_audition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnResultInt.onResult(groupPosition, childPosition);
                    }
                });
            } else {//非试听
                childViewHolder.tv_audition.setVisibility(View.GONE);
                childViewHolder.tv_not_audition.setVisibility(View.VISIBLE);
                childViewHolder.bt_audition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(mContext, "非试听内容,请先购买", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Cached views of a group row, kept in the row's tag.
     */
    class GroupViewHolder {
        TextView mTextView;
        ImageView img;
    }

    /**
     * Cached views of a child row. The last two fields are an icon and the clickable container,
     * despite their prefixes.
     */
    class ChildViewHolder {
        TextView tv_chapter;
        TextView tv_title;
        TextView tv_duration;
        TextView tv_audition;
        ImageView tv_not_audition;
        RelativeLayout bt_audition;
    }
}
