/*
 * Lists doctors and opens a doctor's home page when a row is tapped. Each row shows an avatar,
 * online status, name, years in practice, certificate and field text, help count and user score.
 * The value of doctorType, set through the chainable setDoctorType, decides which home page opens.
 * Rows come from setData, which replaces the list and redraws it.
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
import com.brivotix.activity.home.ConsultDoctorHomePageActivty;
import com.brivotix.activity.home.ListenDoctorHomePageActivty;
import com.brivotix.fragment.entity.HotDoctorListEntity;
import com.brivotix.util.Utils;

import java.util.List;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.DoctorViewHolder> {
    private Context mContext;
    private List<HotDoctorListEntity.ObjectBean> mData;
    /**
     * Defaults to 1, so the listening-doctor page opens unless setDoctorType is called. Any value
     * other than 1 leads to the consultation page.
     */
    private int doctorType = 1;//1 聆听医生 2 问诊医生

    public DoctorListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<HotDoctorListEntity.ObjectBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Does not need to redraw, because the value is read at tap time and so also applies to rows
     * already on screen.
     */
    public DoctorListAdapter setDoctorType(int doctorType) {
        this.doctorType = doctorType;
        return this;
    }

    @NonNull
    @Override
    public DoctorViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DoctorViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_doctor_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DoctorViewHolder holder, int position) {
        HotDoctorListEntity.ObjectBean bean = mData.get(position);
        Glide.with(mContext).load(bean.getAvatar()).apply(Utils.getGlideOptions()).into(holder.img_icon);
        //1 在线，其他 不在线
        holder.tv_online.setText(bean.getLoginState() == 1 ? "在线" : "不在线");
        holder.tv_name.setText(bean.getDoctorName());
        // For a work age of 5 the text reads "从业5年", meaning five years in practice. The help and
        // score lines build their text the same way, from a fixed prefix, the number and a suffix.
        holder.tv_age.setText("从业" + bean.getWorkAge() + "年");
        holder.tv_introduction_of_consultant.setText(bean.getCertificateStr());
        holder.tv_consultant_label.setText(bean.getFieldStr());
        holder.tv_the_number_of_help.setText("已帮助" + bean.getHelpNum() + "人");
        holder.tv_user_ratings.setText("用户打分" + bean.getUserScore() + "分");
        holder.bt_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (doctorType == 1) {
                    intent.setClass(mContext, ListenDoctorHomePageActivty.class);
                    // The id is read from mData at tap time using the bound position. It therefore
                    // comes from whatever list is current when the tap happens, not from the bean
                    // captured above.
                    intent.putExtra("doctorId", mData.get(position).getId());
                } else {
                    intent.setClass(mContext, ConsultDoctorHomePageActivty.class);
                    intent.putExtra("doctorId", mData.get(position).getId());
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The fields are package-private and are looked up once per holder. onBindViewHolder only
     * writes to them.
     */
    class DoctorViewHolder extends RecyclerView.ViewHolder {
        LinearLayout bt_layout;
        TextView tv_online;
        ImageView img_icon;
        TextView tv_name;
        TextView tv_age;
        TextView tv_introduction_of_consultant;
        TextView tv_consultant_label;
        TextView tv_the_number_of_help;
        TextView tv_user_ratings;

        public DoctorViewHolder(@NonNull View itemView) {
            super(itemView);
            bt_layout = itemView.findViewById(R.id.bt_layout);
            tv_online = itemView.findViewById(R.id.tv_online);
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_age = itemView.findViewById(R.id.tv_age);
            tv_introduction_of_consultant = itemView.findViewById(R.id.tv_introduction_of_consultant);
            tv_consultant_label = itemView.findViewById(R.id.tv_consultant_label);
            tv_the_number_of_help = itemView.findViewById(R.id.tv_the_number_of_help);
            tv_user_ratings = itemView.findViewById(R.id.tv_user_ratings);
        }
    }

}
