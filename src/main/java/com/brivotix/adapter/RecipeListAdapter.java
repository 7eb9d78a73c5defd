/*
 * Lists the user's prescription records: each row shows the approval time, a status label, the
 * product image and name, and the doctor name. setData replaces the list and refreshes it. A tap
 * on a row opens CheckRecipeActivity with the record id, and the call button opens a NetEase IM
 * one-to-one chat with the doctor's IM account. Images load through Glide with the options
 * returned by Utils.getGlideOptions.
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
import com.brivotix.activity.mine.order.CheckRecipeActivity;
import com.brivotix.activity.mine.order.entity.MyRecipeEntity;
import com.brivotix.util.Utils;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.List;

public class RecipeListAdapter extends RecyclerView.Adapter<RecipeListAdapter.RecipeListHolder> {
    private List<MyRecipeEntity.ObjectBean> mData;
    private Context mContext;

    public void setData(List<MyRecipeEntity.ObjectBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();

    }

    public RecipeListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecipeListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item's root are not
        // applied from a parent.
        return new RecipeListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recipe_list_item,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecipeListHolder holder, int position) {
        final MyRecipeEntity.ObjectBean  bean =mData.get(position);
        holder.tv_date.setText(bean.getApprovalTime());
        // Status codes 1, 2 and 3 map to the pending, in progress and done labels; any other value
        // sets no text, so the view keeps what it held before.
        if(bean.getCheckState()==1){
            holder.tv_check_state.setText("待处理");
        }else if(bean.getCheckState()==2){
            holder.tv_check_state.setText("处理中");

        }else if(bean.getCheckState()==3){
            holder.tv_check_state.setText("已处理");
        }

        // Glide is bound to mContext, so when that is an Activity the load follows its lifecycle.
        Glide.with(mContext).load(bean.getProductImg()).apply(Utils.getGlideOptions()).into(holder.iv_photo);
        holder.tv_commodity_name.setText(bean.getProductName());
        holder.tv_doctor.setText(bean.getDoctorName());
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the record id is passed; the detail screen reads it under the key id.
                mContext.startActivity(new Intent(mContext, CheckRecipeActivity.class).putExtra("id",bean.getId()));
            }
        });
        holder.bt_call_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures this row's bean; rebinding the holder replaces the listener with one
                // for the new row.
                NimUIKit.startP2PSession(mContext, bean.getDoctorIm());
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0.
        return mData==null ||mData.size()==0? 0:mData.size();
    }

    class RecipeListHolder extends RecyclerView.ViewHolder {
         private LinearLayout item_layout;
        private RelativeLayout bt_contact_doctor;
        private TextView tv_date;
        private TextView tv_commodity_name;
        private TextView tv_check_state;
        private ImageView iv_photo;
        private TextView tv_doctor;
         private TextView bt_call_doctor;

        public RecipeListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            bt_contact_doctor = (RelativeLayout) itemView.findViewById(R.id.bt_contact_doctor);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_commodity_name = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tv_check_state = (TextView) itemView.findViewById(R.id.tv_check_state);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_doctor = (TextView) itemView.findViewById(R.id.tv_doctor);
            bt_contact_doctor = (RelativeLayout) itemView.findViewById(R.id.bt_contact_doctor);
            bt_call_doctor = (TextView) itemView.findViewById(R.id.bt_call_doctor);

        }
    }
}
