/*
 * Shows shopping cart entries in a RecyclerView with one row layout, whose visible parts are
 * switched by the entry's type: 1 normal, 2 prescription drug still needing a prescription, 3
 * prescription drug already prescribed, 4 invalid. Types 2 and 3 form one group and type 4
 * another. onBindViewHolder asks isFrstShow whether a row is the first of its group, so only that
 * row shows the group header, and stores its index in headPosition or footPosition. Quantity, spec
 * and selection taps change the bound entry in place and report to the OnResultInt callback, while
 * the footer button and the row itself open other activities.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mall.CommodityDetailsActivity;
import com.brivotix.activity.mine.order.CheckRecipeActivity;
import com.brivotix.activity.shopping_cart.SelectDoctorActivity;
import com.brivotix.fragment.entity.ShopCartCommEntity;
import com.brivotix.interfaces.OnResultInt;
import com.brivotix.util.Utils;

import java.util.List;

/**
 * des:购物车Adapter
 */
public class ShoppingCatAdapter extends RecyclerView.Adapter<ShoppingCatAdapter.ShoppingCatViewhoulder> {
    /**
     * Context used to inflate rows, load images with Glide, read colours and drawables, show
     * toasts and start activities.
     */
    private Context mContext;
    /**
     * Entries are bound by position and the click listeners change these objects directly (amount,
     * selected flag), so the list passed to setData sees every change.
     */
    private List<ShopCartCommEntity.ObjectBean> mData;
    /**
     * Receives click results; the listeners call it without a null check, so setOnResult must run
     * before the user can tap a row.
     */
    private OnResultInt mOnResult;
    /**
     * Index of the row that first showed the shared header for types 2 and 3; -1 until such a row
     * is bound.
     */
    private int headPosition=-1;
    /**
     * Position of the first invalid row (type 4) that shows the group header. setData resets it.
     */
    private int footPosition=-1;
    /**
     * In manage mode the check box is shown on type 2, 3 and 4 rows and the type badge text is
     * hidden.
     */
    private boolean isManage=false;
    public ShoppingCatAdapter(Context context){
        mContext=context;
    }
    /**
     * Keeps the given list reference and redraws every row; a null list gives an empty view
     * because getItemCount returns 0 for it.
     */
    public void setData(List<ShopCartCommEntity.ObjectBean> data){
        mData=data;
        // Clears the header indexes from the previous list so they are not matched against positions
        // in the new one.
        headPosition=-1;
        footPosition=-1;
        notifyDataSetChanged();
    }
    /**
     * Switches manage mode and redraws all rows; returns this so it can be chained with
     * setOnResult.
     */
    public ShoppingCatAdapter setManage(boolean isManage) {
        this.isManage = isManage;
        notifyDataSetChanged();
        return this;
    }
    public ShoppingCatAdapter setOnResult(OnResultInt onResult){
        mOnResult=onResult;
        return this;
    }

    @NonNull
    @Override
    public ShoppingCatViewhoulder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShoppingCatViewhoulder(LayoutInflater.from(mContext).inflate(R.layout.item_shoping_cat_list_item, parent, false));
    }
    @Override
    public void onBindViewHolder(@NonNull ShoppingCatViewhoulder holder, int position) {
        ShopCartCommEntity.ObjectBean data = mData.get(position);
        // The price is shown as the entity's value prefixed with ¥, without formatting.
        holder.tv_price.setText("¥"+data.getPrice());
        holder.tv_commodity_name.setText(data.getProductName());
        // Semicolons are stripped from the spec, so "500mg;30" shows as "500mg30".
        String specification = data.getSpecification().replaceAll(";", "");
        holder.tv_specification.setText(specification);
        /**
         * 图片设置
         */
        Glide.with(mContext).load(data.getProductPic())
                .apply(Utils.getGlideOptions())
                .into(holder.icon);
        /**
         * 选中设置
         */
        if (data.isSelect()){
            // Selection is drawn as the check box background image, not its checked state, so the
            // picture follows data.isSelect() after every rebind.
            holder.bt_check.setBackgroundResource(R.drawable.check_blue_on);
        } else {
            holder.bt_check.setBackgroundResource(R.drawable.check_blue_off);
        }

        /**
         * 1:普通商品  2:处方药(需开处方)   3:处方药(已开处方)　4:已失效
         */
        switch (data.getType()){
            case 1:
                holder.head_layout.setVisibility(View.GONE);
                holder.foot_layout.setVisibility(View.GONE);
                holder.bt_check.setVisibility(View.VISIBLE);
                holder.layout.setVisibility(View.VISIBLE);
                holder.bt_check.setVisibility(View.VISIBLE);
                holder.tv_drug_description.setVisibility(View.GONE);
                holder.tv_price.setVisibility(View.VISIBLE);
                holder.number.setText(data.getAmount()+"");
                break;
            case 2:
                // isFrstShow decides whether this is the first type 2 or 3 entry in the list; if
                // so its index is stored and it shows the "prescription goods" header.
                if (isFrstShow(data)){
                    headPosition=position;
                    holder.head_layout.setVisibility(View.VISIBLE);
                }else {
                   // A row that is not first shows the header only when its position equals the
                   // stored index.
                   if (headPosition!=position){
                       holder.head_layout.setVisibility(View.GONE);
                    }else {
                       holder.head_layout.setVisibility(View.VISIBLE);
                    }
                }
                holder.foot_layout.setVisibility(View.VISIBLE);
                holder.title.setText("处方药商品");
                holder.tv_prescription_description.setText("该商品属于处方药,需要开处方后放才能购买");
                // The footer button reads "go prescribe"; for type 2 its listener opens the doctor
                // selection screen.
                holder.look_over.setText("去开处方");
                holder.layout.setVisibility(View.VISIBLE);
                // Outside manage mode the check box is hidden and a blue "prescription" badge is
                // shown instead.
                if (isManage){
                    holder.bt_check.setVisibility(View.VISIBLE);
                    holder.tv_drug_description.setVisibility(View.GONE);
                }else {
                    holder.bt_check.setVisibility(View.GONE);
                    holder.tv_drug_description.setVisibility(View.VISIBLE);
                    holder.tv_drug_description.setText("处方");
                    holder.tv_drug_description.setTextColor(mContext.getResources().getColor(R.color.blue_deep));
                    holder.tv_drug_description.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_white_stroke_blue_corner_max));
                }
                holder.tv_price.setVisibility(View.VISIBLE);
                holder.number.setText(data.getAmount()+"");

                holder.look_over.setClickable(true);
                holder.look_over.setFocusable(true);
                break;
            case 3:
                if (isFrstShow(data)){
                    headPosition=position;
                    holder.head_layout.setVisibility(View.VISIBLE);
                }else {
                    if (headPosition!=position){
                        holder.head_layout.setVisibility(View.GONE);
                    }else {
                        holder.head_layout.setVisibility(View.VISIBLE);
                    }
                }
                holder.title.setText("处方药商品");
                holder.foot_layout.setVisibility(View.VISIBLE);
                holder.look_over.setText("查看处方");
                holder.layout.setVisibility(View.VISIBLE);
                // Prescription state 1 hides the quantity controls and shows the check box; the
                // quantity follows the prescription, which the add and minus listeners also keep.
                if (data.getPrescribeState() == 1) {
                    holder.tv_prescription_description.setText("该商品已开处方,按处方单数量购买");
                    holder.layout.setVisibility(View.GONE);
                    holder.bt_check.setVisibility(View.VISIBLE);
                } else {
                    holder.bt_check.setVisibility(View.GONE);
                    if (data.getPrescribeState() == 2) {
                        holder.tv_prescription_description.setText("处方在审核中");
                        holder.layout.setVisibility(View.GONE);
                    }
                    if (data.getPrescribeState() == 3) {
                        holder.tv_prescription_description.setText("处方审核不通过");
                    }
                }

                // Manage mode shows the check box whatever the prescription state.
                if (isManage){
                    holder.bt_check.setVisibility(View.VISIBLE);
                }
                holder.tv_drug_description.setVisibility(View.GONE);
                holder.tv_price.setVisibility(View.VISIBLE);
                holder.number.setText(data.getAmount()+"");
                break;
            case 4:
                // Same first-of-group check as for types 2 and 3, but for invalid entries, with
                // the index kept in footPosition.
                if (isFrstShow(data)){
                    footPosition=position;
                    holder.head_layout.setVisibility(View.VISIBLE);
                }else {
                    if (footPosition!=position){
                        holder.head_layout.setVisibility(View.GONE);
                    }else {
                        holder.head_layout.setVisibility(View.VISIBLE);
                    }
                }
                holder.foot_layout.setVisibility(View.GONE);
                holder.title.setText("失效商品");
                // Invalid rows hide the quantity controls and price in both modes; outside manage
                // mode the check box gives way to a grey "invalid" badge.
                if (isManage){
                    holder.bt_check.setVisibility(View.VISIBLE);
                    holder.tv_drug_description.setVisibility(View.GONE);
                    holder.layout.setVisibility(View.GONE);
                }else {
                    holder.bt_check.setVisibility(View.GONE);
                    holder.tv_drug_description.setText("失效");
                    holder.layout.setVisibility(View.GONE);
                    holder.tv_drug_description.setVisibility(View.VISIBLE);
                    holder.tv_drug_description.setText("失效");
                    holder.tv_drug_description.setTextColor(mContext.getResources().getColor(R.color.grey_main));
                    holder.tv_drug_description.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_white_stroke_gary_corner_max));
                }
                holder.tv_price.setVisibility(View.GONE);
                break;
        }
        // Listeners are set again on every bind and capture this bind's entry and position, so a
        // recycled view acts on its current entry.
        holder.bt_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prescribed entries keep the prescription quantity: a toast explains and nothing
                // changes.
                if (data.getPrescribeState()==1){
                    Toast.makeText(mContext, "该商品已开处方,按处方单数量购买", Toast.LENGTH_SHORT).show();
                    return;
                }
                int amount = data.getAmount();
                // The amount never drops below 1: at 1 it stays 1, yet the callback still fires
                // with code 3.
                if (amount>1){
                    amount--;
                }
                data.setAmount(amount);
                holder.number.setText(String.valueOf(data.getAmount()));
                mOnResult.onResult(3, position);
            }
        });
        holder.bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getPrescribeState()==1){
                    Toast.makeText(mContext, "该商品已开处方,按处方单数量购买", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No upper limit is applied here; the new amount is reported with code 2.
                data.setAmount(data.getAmount()+1);
                holder.number.setText(String.valueOf(data.getAmount()));
                mOnResult.onResult(2, position);
            }
        });
        holder.tv_specification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 with the position asks the callback to handle a spec change for this
                // entry.
                mOnResult.onResult(1, position);
            }
        });
        holder.bt_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Flips the entry's flag, lets the callback react through its no-argument
                    // form, then rebinds all rows so the background image shows the new state.
                    boolean select = data.isSelect();
                    data.setSelect(!select);
                    mOnResult.onResult();
                    notifyDataSetChanged();
            }
        });
        holder.bt_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The check box's own checked value is ignored; any change toggles the entry
                    // flag just like tapping bt_select.
                    boolean select = data.isSelect();
                    data.setSelect(!select);
                    mOnResult.onResult();
                    notifyDataSetChanged();
            }
        });
        holder.look_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 passes the whole entry as a fastjson string under "commodityInfo"; type 3
                // passes only the prescription id under "id"; other types do nothing.
                if (data.getType()==2){
                    String commodityInfo = JSON.toJSONString(data);
                    Intent intent=new Intent();
                    intent.setClass(mContext, SelectDoctorActivity.class);
                    intent.putExtra("commodityInfo",commodityInfo);
                    mContext.startActivity(intent);
                }
                if (data.getType()==3){
                    JSON.toJSONString(data);
                    Intent intent=new Intent();
                    intent.setClass(mContext, CheckRecipeActivity.class);
                    intent.putExtra("id", data.getPrescribeId());
                    mContext.startActivity(intent);
                }
            }
        });
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid entries open nothing; others open the details screen with the product id
                // under "commodityId".
                if (data.getType()!=4){
                    Intent intent=new Intent();
                    intent.setClass(mContext, CommodityDetailsActivity.class);
                    intent.putExtra("commodityId", data.getProductId());
                    mContext.startActivity(intent);
                }
            }
        });
    }
    /**
     * Walks mData from the start to the first entry in the same group as mCommodity, treating
     * types 2 and 3 as one group, and returns whether that entry has the same id. With types [1,
     * 2, 3], the type 3 entry's scan stops at index 1 (type 2), the ids differ, so it gets false;
     * the type 2 entry gets true. If no entry of the group is found the result is false.
     */
    private boolean isFrstShow(ShopCartCommEntity.ObjectBean mCommodity) {
        boolean isFrst = false;
        for (int i = 0; i <mData.size() ; i++) {
            if (mCommodity.getType() == mData.get(i).getType()
                    ||mCommodity.getType() == 2 && mData.get(i).getType() == 3
                    ||mCommodity.getType() == 3 && mData.get(i).getType() == 2) {
                if (mCommodity.getId().equals(mData.get(i).getId())) {
                    isFrst = true;
                }
                break;
            }
        }
        return isFrst;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData.
        return mData==null?0:mData.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and reused on every bind.
     */
    class ShoppingCatViewhoulder extends RecyclerView.ViewHolder{
        FrameLayout bt_select;
        CheckBox bt_check;
        ImageView icon;
        TextView tv_price;
        TextView tv_commodity_name;
        TextView number;
        TextView title;
        TextView tv_specification;
        ImageView bt_minus;
        ImageView bt_add;
        TextView look_over;
        TextView tv_drug_description;
        TextView tv_prescription_description;
        RelativeLayout layout;
        RelativeLayout foot_layout;
        LinearLayout head_layout;
        LinearLayout item_layout;
        public ShoppingCatViewhoulder(@NonNull View itemView) {
            super(itemView);
            bt_select=itemView.findViewById(R.id.bt_select);
            bt_check=itemView.findViewById(R.id.bt_check);
            icon=itemView.findViewById(R.id.icon);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_commodity_name=itemView.findViewById(R.id.tv_commodity_name);
            number=itemView.findViewById(R.id.number);
            title=itemView.findViewById(R.id.title);
            tv_specification=itemView.findViewById(R.id.tv_specification);
            bt_minus=itemView.findViewById(R.id.bt_minus);
            bt_add=itemView.findViewById(R.id.bt_add);
            look_over=itemView.findViewById(R.id.look_over);
            tv_drug_description=itemView.findViewById(R.id.tv_drug_description);
            tv_prescription_description=itemView.findViewById(R.id.tv_prescription_description);
            layout=itemView.findViewById(R.id.layout);
            foot_layout=itemView.findViewById(R.id.foot_layout);
            head_layout=itemView.findViewById(R.id.head_layout);
            tv_drug_description=itemView.findViewById(R.id.tv_drug_description);
            item_layout=itemView.findViewById(R.id.item_layout);
        }
    }
}
