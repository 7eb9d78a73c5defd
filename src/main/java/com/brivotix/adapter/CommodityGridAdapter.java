/*
 * Shows products in a grid. Each cell loads a thumbnail, builds a title with a prescription badge
 * for products whose type is not 1, and formats the price, the crossed-out line price and a capped
 * sales count. Tapping a cell opens the product detail screen with the product id, but only when
 * Utils.goLogin returns true. Data arrives through setData and is read by position in
 * onBindViewHolder.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mall.CommodityDetailsActivity;
import com.brivotix.activity.mall.entity.CommodityListEntity;
import com.brivotix.util.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class CommodityGridAdapter extends RecyclerView.Adapter<CommodityGridAdapter.CommodityViewHolder> {
    private Context mContext;
    private List<CommodityListEntity.ObjectBean> mData;

    public CommodityGridAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the list by reference, redraws all cells and returns this. A null list shows no cells.
     */
    public CommodityGridAdapter setData(List<CommodityListEntity.ObjectBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public CommodityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CommodityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_commodity_grid_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommodityViewHolder holder, int i) {
        CommodityListEntity.ObjectBean bean = mData.get(i);
        Glide.with(mContext).load(bean.getThumbnailPic()).apply(Utils.getGlideOptions()).into(holder.cover);
        if (bean.getType() == 1) {
            holder.tv_tilte.setText(bean.getName());
        } else {
            // The two leading spaces make room for the badge. The image span covers only the first
            // character, and the second space stays as a gap between the badge and the name.
            SpannableString span_title = new SpannableString("  " + bean.getName());
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_prescription);
            ImageSpan span_sign = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // ImageSpan draws the drawable at its bounds, so they are set here to 28 by 15 sp
            // converted to pixels. Without bounds the badge would have no size.
            drawable.setBounds(0, 0, Utils.sp2px(mContext, 28), Utils.sp2px(mContext, 15));
            span_title.setSpan(span_sign, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tv_tilte.setText(span_title);
        }
        // The pattern 0.00 always prints two decimals, so 12.5 becomes ¥12.50 and 3 becomes ¥3.00.
        DecimalFormat df = new DecimalFormat("0.00");
        holder.tv_price.setText("¥" + df.format(bean.getPrice()));
        holder.old_price.setText("¥" + bean.getLinePrice());
        int sale = bean.getSaleCount();
        // Counts above 999 are capped in the label: 1500 shows 已售999+, while 999 shows 已售999.
        if (sale > 999) {
            holder.tv_sales_num.setText("已售" + 999 + "+");
        } else {
            holder.tv_sales_num.setText("已售" + sale);
        }
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires this adapter's Context to be an Activity.
                if (Utils.goLogin((Activity) mContext)) {
                    Intent intent = new Intent();
                    intent.putExtra("commodityId", bean.getId());
                    intent.setClass(mContext, CommodityDetailsActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class CommodityViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_layout;
        private ImageView cover;
        private TextView tv_tilte;
        private TextView tv_price;
        private TextView tv_sales_num;
        private TextView old_price;

        public CommodityViewHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            tv_tilte = itemView.findViewById(R.id.tv_tilte);
            cover = itemView.findViewById(R.id.cover);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_sales_num = itemView.findViewById(R.id.tv_sales_num);
            old_price = itemView.findViewById(R.id.old_price);
            // The strike-through is set once per holder, because the paint flag stays with the
            // view as it is reused.
            old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            old_price = itemView.findViewById(R.id.old_price);
        }
    }
}
