/*
 * Shows recent chat contacts as rows with avatar, display name, last message, formatted time and
 * an unread badge. setData supplies the contacts together with a list of service entries matched
 * to contacts by doctor IM account. A matching entry can add a remaining-minutes tag to a row and
 * decides how a tap opens the peer-to-peer chat. The two private helpers scan the same service
 * list by contact id.
 */
package com.brivotix.activity.massage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.holder.SeviceInfoEntity;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentListAdapter extends RecyclerView.Adapter<RecentListAdapter.MassageViewHolder> {
    private Context mContext;
    /**
     * Stays null until setData is called; getItemCount treats null as zero rows.
     */
    private List<RecentContact> mData;
    /**
     * Starts as an empty list so binding and click handling can call size() before setData has
     * supplied entries.
     */
    private List<SeviceInfoEntity.ObjectBean> serviceList = new ArrayList<>();

    public RecentListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces both lists and redraws every row; returns the adapter so calls can be chained after
     * construction.
     */
    public RecentListAdapter setData(List<RecentContact> mData, List<SeviceInfoEntity.ObjectBean> list) {
        this.mData = mData;
        this.serviceList = list;
        notifyDataSetChanged();
        return this;
    }


    class MassageViewHolder extends RecyclerView.ViewHolder {
        HeadImageView icon;
        TextView tv_name, tv_date, tv_context, tv_tag, tv_num;
        LinearLayout item_layout;

        public MassageViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_context = itemView.findViewById(R.id.tv_context);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            item_layout = itemView.findViewById(R.id.item_layout);
            tv_num = itemView.findViewById(R.id.tv_num);
        }
    }

    @NonNull
    @Override
    public MassageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MassageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recent_list_item, null, false));
    }


    @Override
    public void onBindViewHolder(@NonNull MassageViewHolder holder, int position) {
        RecentContact bean = mData.get(position);
        holder.icon.loadBuddyAvatar(bean.getContactId());
        holder.tv_context.setText(bean.getContent());
        String titleName = UserInfoHelper.getUserTitleName(bean.getContactId(), bean.getSessionType());
        holder.tv_name.setText(titleName);
        String time = TimeUtil.getTimeShowString(bean.getTime(), true);
        holder.tv_date.setText(time);
        // Rows are recycled, so the tag is cleared first; otherwise a row could keep the minutes
        // text of the contact it showed before.
        holder.tv_tag.setText("");
        // Every entry is checked, so the last matching entry with nonzero minutes wins. For
        // example, entries of 30 then 15 minutes for one doctor show 15, while 30 then 0 shows 30
        // because zero is skipped.
        if (serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (bean.getContactId().equals(serviceList.get(i).getDoctorIm())) {
                    if (serviceList.get(i).getSurplusMinute() != 0) {
                        holder.tv_tag.setText("(剩余" + serviceList.get(i).getSurplusMinute() + "分钟)");
                    }

                }
            }
        }

        // The count is turned into text by string concatenation; zero or less hides the badge
        // entirely.
        if (bean.getUnreadCount() > 0) {
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_num.setText(bean.getUnreadCount() + "");
        } else {
            holder.tv_num.setVisibility(View.GONE);
        }

        // The listener captures this row's contact, so a tap opens the chat for the row as it was
        // bound.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceList.size() > 0) {
                    // The first matching entry with consult way 4 or answer way 2 and minutes left
                    // opens the chat with the extra argument 100 and returns. If no entry matches,
                    // the plain session call below runs.
                    for (SeviceInfoEntity.ObjectBean lt : serviceList) {
                        if (bean.getContactId().equals(lt.getDoctorIm())) {
                            if (lt.getConsultWay() == 4 || lt.getAnswerWay() == 2) {
                                if (lt.getSurplusMinute() != 0) {
                                    NimUIKit.startP2PSession(mContext, bean.getContactId(), 100);
                                    return;
                                }
                            }
                        }
                    }
                }
                NimUIKit.startP2PSession(mContext, bean.getContactId());
            }
        });
    }

    /**
     * Compares the contact only with the first service entry, not the whole list; an empty list
     * gives false.
     */
    private boolean isAvchat(RecentContact bean) {
        if (serviceList.size() > 0)
            if (serviceList.size() > 0)
                return bean.getContactId().equals(serviceList.get(0).getDoctorIm());
        return false;
    }

    /**
     * Returns the remaining minutes of the first entry that matches the contact and has type 1, or
     * 0 when none does.
     */
    private int getServerTime(RecentContact bean) {
        if (serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (bean.getContactId().equals(serviceList.get(i).getDoctorIm()))
                    if (serviceList.get(i).getType() == 1) {
                        return serviceList.get(i).getSurplusMinute();
                    }
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
