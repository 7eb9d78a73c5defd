/*
 * Displays after-sale records as a scrolling list, one row per record. Each row shows the record's
 * serial number, a type label, a status line and a single product entry with image, name and
 * specification. Tapping the details button or the product area opens AfterDetailsActivity with
 * the record's id. setData replaces the backing list and redraws every row, and getItemCount
 * reports zero until a list is supplied. onBindViewHolder fills the fixed fields and then hands
 * the two label views to setStateType, which chooses the status text and recolours both labels.
 */
package com.brivotix.activity.mine.order.adapter;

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
import com.brivotix.activity.mine.order.AfterDetailsActivity;
import com.brivotix.activity.mine.order.entity.AfterSaleListEntity;
import com.brivotix.util.Utils;

import java.util.List;

public class RefundSuccessListAdapter extends RecyclerView.Adapter<RefundSuccessListAdapter.RefundSuccessListHolder> {
    private Context mContext;
    /**
     * Backing list; it stays null until setData is called, and getItemCount treats null as an
     * empty list.
     */
    private List<AfterSaleListEntity.ObjectBean> mData;

    public RefundSuccessListAdapter(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Keeps a reference to the given list rather than a copy and redraws all rows; it returns the
     * adapter so calls can be chained.
     */
    public RefundSuccessListAdapter setData(List<AfterSaleListEntity.ObjectBean> data) {
        this.mData = data;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public RefundSuccessListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With no parent passed to the inflater, the layout_* attributes on the row's root element
        // are not applied.
        return new RefundSuccessListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_refund_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RefundSuccessListHolder viewHolder, int i) {
        // Declared final so both click listeners below can capture the record bound to this row.
        final AfterSaleListEntity.ObjectBean bean = mData.get(i);
        viewHolder.tv_number.setText(bean.getSn());
        // Type 1 sets the refund-only label and type 2 the return-and-refund label. Any other type
        // leaves tv_states as it is, which may be text from an earlier bind of this recycled
        // holder.
        switch (bean.getType()) {
            case 1:
                viewHolder.tv_states.setText("仅退款");
                break;
            case 2:
                viewHolder.tv_states.setText("退货退款");
                break;
            default:
                break;
        }
        // This runs after the label text is set, so it decides the final colour of both labels.
        setStateType(bean, viewHolder.tv_state, viewHolder.tv_states);
        // Holders are reused, so the product entries from the previous bind are cleared first;
        // otherwise entries would pile up on each rebind.
        viewHolder.commodity_list.removeAllViews();
        // The loop body runs exactly once, so every record shows one product entry built from its
        // own image, name and specification.
        for (int j = 0; j < 1; j++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_refund_commodity_list_item, null, false);
            ImageView viewById = inflate.findViewById(R.id.tv_commodity_images);
            TextView tv_describe = inflate.findViewById(R.id.tv_describe);
            TextView tv_specification = inflate.findViewById(R.id.tv_specification);
            Glide.with(mContext).load(bean.getProductImg()).apply(Utils.getGlideOptions()).into(viewById);
            tv_describe.setText(bean.getProductName());
            tv_specification.setText(bean.getSpecification());
            viewHolder.commodity_list.addView(inflate);
        }
        // The details button and the product area below launch the same screen with the same "id"
        // extra.
        viewHolder.bt_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent().setClass(mContext, AfterDetailsActivity.class).putExtra("id", bean.getId()));
            }
        });
        viewHolder.commodity_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, AfterDetailsActivity.class);
                intent.putExtra("id", bean.getId());
                mContext.startActivity(intent);
            }
        });
    }

    private void setStateType(AfterSaleListEntity.ObjectBean bean, TextView tv_state, TextView tv_states) {
        // Both labels are reset to blue on every bind, because a recycled holder may still carry
        // the yellow set for a closed refund.
        tv_state.setTextColor(mContext.getResources().getColor(R.color.blue_deep));
        tv_states.setTextColor(mContext.getResources().getColor(R.color.blue_deep));
        // Type 1 reads refundState (codes 1 to 4). Every other type, including 2, reads
        // returnRefundState (codes 1 to 6). For example, type 2 with returnRefundState 5 shows the
        // closed text in yellow. An unlisted code changes no text but keeps the blue reset.
        switch (bean.getType()) {
            case 1:
                switch (bean.getRefundState()) {
                    case 1:
                        tv_state.setText("待商家处理");
                        break;
                    case 2:
                        tv_state.setText("待买家处理");
                        break;
                    case 3:
                        tv_state.setText("退款关闭");
                        // A closed refund turns both the status and the type label yellow,
                        // overriding the reset above.
                        tv_state.setTextColor(mContext.getResources().getColor(R.color.yellow));
                        tv_states.setTextColor(mContext.getResources().getColor(R.color.yellow));
                        break;
                    case 4:
                        tv_state.setText("退款成功");
                        break;
                    default:
                        break;
                }
                break;
            default:
                switch (bean.getReturnRefundState()) {
                    case 1:
                        tv_state.setText("待商家处理");
                        break;
                    case 2:
                        tv_state.setText("待买家退货");
                        break;
                    case 3:
                        tv_state.setText("待买家处理");
                        break;
                    case 4:
                        tv_state.setText("待商家退款");
                        break;
                    case 5:
                        tv_state.setText("退款关闭");
                        tv_state.setTextColor(mContext.getResources().getColor(R.color.yellow));
                        tv_states.setTextColor(mContext.getResources().getColor(R.color.yellow));
                        break;
                    case 6:
                        tv_state.setText("退款成功");
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding, and no mData.get call, happens before
        // setData.
        return mData == null ? 0 : mData.size();
    }

    class RefundSuccessListHolder extends RecyclerView.ViewHolder {
        private TextView bt_view_details;
        private LinearLayout commodity_list;
        private ImageView tv_commodity_images;
        private TextView tv_describe;
        private TextView tv_specification;
        private TextView tv_number;
        private TextView tv_state;
        private TextView tv_states;

        public RefundSuccessListHolder(@NonNull View view) {
            super(view);
            bt_view_details = (TextView) view.findViewById(R.id.bt_view_details);
            commodity_list = view.findViewById(R.id.commodity_list);
            tv_commodity_images = view.findViewById(R.id.tv_commodity_images);
            tv_describe = view.findViewById(R.id.tv_describe);
            tv_specification = view.findViewById(R.id.tv_specification);
            tv_number = view.findViewById(R.id.tv_number);
            tv_state = view.findViewById(R.id.tv_state);
            tv_states = view.findViewById(R.id.tv_states);
        }
    }
}
