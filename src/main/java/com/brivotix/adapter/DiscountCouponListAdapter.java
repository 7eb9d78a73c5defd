/*
 * Shows a user's coupons for one status at a time. The status is set together with the list in
 * setData and applies to every row. Each row shows the amount, spending threshold, name, subtitle,
 * validity range and a category label, and the shared status switches its styling between an
 * active look and a greyed look. Tapping the use button acts only for unused coupons: it sends the
 * user to the screen for the coupon's category and then finishes the hosting Activity. That is why
 * the adapter holds an Activity rather than a plain Context.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.academy.CourseLearningActivity;
import com.brivotix.activity.mine.order.entity.DiscountListEntity;
import com.brivotix.util.Constant;
import com.brivotix.util.Utils;

import java.util.List;

public class DiscountCouponListAdapter extends RecyclerView.Adapter<DiscountCouponListAdapter.DiscountCouponListHolder> {
    private Activity mContext;
    /**
     * Shared by all rows. Any value other than 1 gets the greyed style and a use button that does
     * nothing when tapped.
     */
    private int type;//1 未使用 2 已使用 3 已过期
    private List<DiscountListEntity.ObjectBean> mData;

    /**
     * Sets the list and the status in one call before redrawing, so rows never combine a new list
     * with an old status.
     */
    public DiscountCouponListAdapter setData(List<DiscountListEntity.ObjectBean> mData, int type) {
        this.mData = mData;
        this.type = type;
        notifyDataSetChanged();
        return this;
    }

    public DiscountCouponListAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public DiscountCouponListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DiscountCouponListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_discount_coupon_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DiscountCouponListHolder holder, int i) {
        // Both branches set every styled view, because a recycled holder may still carry the other
        // look from the row it showed before.
        if (type != 1) {
            holder.discount_layout.setBackgroundResource(R.mipmap.f_youhui_2);
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.black_999999));
            holder.tv_titles.setTextColor(mContext.getResources().getColor(R.color.black_999999));
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.black_999999));
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.black_999999));
            holder.bt_use.setTextColor(mContext.getResources().getColor(R.color.black_999999));
            holder.bt_use.setBackgroundResource(R.drawable.null_drawable);
        } else {
            holder.discount_layout.setBackgroundResource(R.mipmap.f_youhui);
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.orange));
            holder.tv_titles.setTextColor(mContext.getResources().getColor(R.color.orange));
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.orange));
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.orange));
            holder.bt_use.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.bt_use.setBackgroundResource(R.drawable.bg_yellow_conner_max);
        }

        DiscountListEntity.ObjectBean bean = mData.get(i);
        // For a discount of 10 and a threshold of 100, the two lines read "¥10" and "满¥100可用",
        // meaning the coupon can be used once spending reaches 100.
        holder.tv_money.setText("¥" + bean.getDiscountPrice());
        holder.tv_restrict.setText("满¥" + bean.getConditionPrice() + "可用");
        holder.tv_title.setText(bean.getName());
        holder.tv_titles.setText(bean.getSubtitle());
        // Utils.str2YMd reformats the start and end times one at a time, and the results are
        // joined with a hyphen.
        String startTime = Utils.str2YMd(bean.getStartTime());
        String endTime = Utils.str2YMd(bean.getEndTime());
        holder.tv_date.setText(startTime + "-" + endTime);
        int classify = bean.getClassify();
        switch (classify) {
            case 1:
                //商品优惠券
                holder.tv_type.setText("商品优惠券");
                break;
            case 2:
                //课程优惠券
                holder.tv_type.setText("课程优惠券");
                break;
            case 3:
                //预约优惠券
                holder.tv_type.setText("预约优惠券");
                break;
        }
        // The button label follows the shared status, not anything in the coupon itself.
        switch (type) {
            case 1:
                holder.bt_use.setText("立即使用");
                break;
            case 2:
                holder.bt_use.setText("已使用");
                break;
            case 3:
                holder.bt_use.setText("已过期");
                break;
        }
        holder.bt_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-checks the shared status at tap time, so used or expired lists never navigate
                // anywhere.
                if (type != 1) {
                    return;
                }
                Intent intent = new Intent();
                int classify = bean.getClassify();
                switch (classify) {
                    case 1:
                        //商品优惠券
                        Constant.select_tab = 2;
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(mContext, TnIndexActivity.class);
                        mContext.startActivity(intent);
                        mContext.finish();
                        break;
                    case 2:
                        //课程优惠券
                        mContext.startActivity(new Intent(mContext, CourseLearningActivity.class));
                        mContext.finish();
                        break;
                    case 3:
                        //预约优惠券
                        Constant.select_tab = 0;
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(mContext, TnIndexActivity.class);
                        mContext.startActivity(intent);
                        mContext.finish();
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class DiscountCouponListHolder extends RecyclerView.ViewHolder {
        private LinearLayout discount_layout, item_layout;
        private TextView tv_money, tv_title, tv_titles, tv_date, bt_use, tv_restrict, tv_type;

        public DiscountCouponListHolder(@NonNull View itemView) {
            super(itemView);
            discount_layout = itemView.findViewById(R.id.discount_layout);
            item_layout = itemView.findViewById(R.id.item_layout);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_titles = itemView.findViewById(R.id.tv_titles);
            tv_date = itemView.findViewById(R.id.tv_date);
            bt_use = itemView.findViewById(R.id.bt_use);
            tv_restrict = itemView.findViewById(R.id.tv_restrict);
            tv_type = itemView.findViewById(R.id.tv_type);
        }
    }

}
