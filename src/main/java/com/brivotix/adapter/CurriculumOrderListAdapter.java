/*
 * Lists course orders, each with order number, state, cover, title, brief, paid amount and a
 * sold-out mark, and handles three taps per row: pay, open details and close. Each bind works out
 * the state text, button visibility and sold-out mark again from the row's bean, because holders
 * are reused across rows. Pay starts the payment screen and details starts the course detail
 * screen. Close reports the row's position to the listener registered through setOnResultInt, so
 * that listener must be set before a close tap can arrive. Rows come from setData, which redraws
 * the list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.academy.CurriculumDetailsActivity;
import com.brivotix.activity.mine.order.entity.CurriculumOrderEntity;
import com.brivotix.activity.pay.CurriculumrPayActivity;
import com.brivotix.interfaces.OnResultInt;
import com.brivotix.util.Utils;

import java.util.List;

public class CurriculumOrderListAdapter extends RecyclerView.Adapter<CurriculumOrderListAdapter.CurriculumOrderListHolder> {
    private Context mContext;
    /**
     * Receives the adapter position of a row whose close button was tapped. The adapter itself
     * does not remove that row.
     */
    private OnResultInt mOnResultInt;
    private List<CurriculumOrderEntity.ObjectBean> mData;

    public void setData(List<CurriculumOrderEntity.ObjectBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setOnResultInt(OnResultInt onResultInt) {
        mOnResultInt = onResultInt;
    }

    public CurriculumOrderListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public CurriculumOrderListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CurriculumOrderListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_curriculum_order_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CurriculumOrderListHolder holder, int i) {
        CurriculumOrderEntity.ObjectBean bean = mData.get(i);
        holder.tv_number.setText(bean.getSn());
        int orderState = bean.getOrderState();
        // State 1 (awaiting payment) shows both the pay and close buttons, and state 2 (paid)
        // hides both. Any other value leaves the text and buttons as the previous bind of this
        // holder set them.
        switch (orderState) {
            case 1:
                //待支付
                holder.tv_state.setText("待支付");
                holder.bt_payment.setVisibility(View.VISIBLE);
                holder.bt_close.setVisibility(View.VISIBLE);
                break;
            case 2:
                //已支付
                holder.tv_state.setText("已支付");
                holder.bt_payment.setVisibility(View.GONE);
                holder.bt_close.setVisibility(View.GONE);
                break;
        }
        Glide.with(mContext).load(bean.getImg()).apply(Utils.getGlideOptions()).into(holder.icon);
        holder.tv_commodity_name.setText(bean.getCourseTitle());
        holder.tv_describe.setText(bean.getBrief());
        holder.tv_price.setText("¥" + Utils.double_00(bean.getPayMoney()));
        // Course state 2 shows the sold-out label, and the details tap below then returns without
        // doing anything.
        if (bean.getCourseState() == 2) {
            holder.tv_sold_out.setVisibility(View.VISIBLE);
        } else {
            holder.tv_sold_out.setVisibility(View.GONE);
        }
        //支付
        holder.bt_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The payment screen opens only when the course state is 3. It receives the order
                // id and pay amount, both turned into strings with String.valueOf.
                if (bean.getCourseState() == 3) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CurriculumrPayActivity.class);
                    intent.putExtra("orderId", String.valueOf(bean.getId()));
                    intent.putExtra("payMoney", String.valueOf(bean.getPayMoney()));
                    mContext.startActivity(intent);
                }
            }
        });
        //详情
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getCourseState() == 2) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, CurriculumDetailsActivity.class);
                // Details are opened with the course id, not with the order id that the pay button
                // sends.
                intent.putExtra("course_id", bean.getCourseId());
                mContext.startActivity(intent);
            }
        });
        //关闭
        holder.bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like payment, close acts only for course state 3. It passes i, the position
                // captured when the row was bound, to the listener.
                if (bean.getCourseState() == 3) {
                    mOnResultInt.onResult(i);
                }
            }
        });
    }

    @Override

    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class CurriculumOrderListHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_layout;
        private RelativeLayout bt_pay;
        private TextView tv_number, tv_state, tv_commodity_name, tv_describe, tv_price, tv_read, tv_sold_out, bt_payment, bt_close;
        private ImageView icon;

        public CurriculumOrderListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            bt_pay = itemView.findViewById(R.id.bt_pay);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_state = itemView.findViewById(R.id.tv_state);
            icon = itemView.findViewById(R.id.icon);
            tv_commodity_name = itemView.findViewById(R.id.tv_commodity_name);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_read = itemView.findViewById(R.id.tv_read);
            bt_pay = itemView.findViewById(R.id.bt_pay);
            bt_payment = itemView.findViewById(R.id.bt_payment);
            bt_close = itemView.findViewById(R.id.bt_close);
            tv_sold_out = itemView.findViewById(R.id.tv_sold_out);
        }
    }

}
