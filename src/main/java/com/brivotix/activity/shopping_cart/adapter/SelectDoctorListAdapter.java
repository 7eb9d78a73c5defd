/*
 * Shows a list of doctors from HotDoctorListEntity.ObjectBean entries. setData stores the list and
 * redraws, and onBindViewHolder fills each row with avatar, online state, name, years of practice,
 * certificate text, field text, help count and user score. Each row's two buttons report the row
 * position to one OnResultInt callback, with code 2 for the prescribe button and 1 for the
 * call-doctor button, so the host decides what each action does.
 */
package com.brivotix.activity.shopping_cart.adapter;

import android.content.Context;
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
import com.brivotix.fragment.entity.HotDoctorListEntity;
import com.brivotix.interfaces.OnResultInt;
import com.brivotix.util.Utils;

import java.util.List;

public class SelectDoctorListAdapter extends RecyclerView.Adapter<SelectDoctorListAdapter.DoctorViewHolder> {

    private int doctorType=1;
    private Context mContext;
    private List<HotDoctorListEntity.ObjectBean> mData;
    private OnResultInt mOnResultInt;

    public SelectDoctorListAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept by reference, not copied, so later changes to it show only after another
     * notify call; a null list gives an empty adapter.
     */
    public void setData(List<HotDoctorListEntity.ObjectBean> data){
        mData=data;
        notifyDataSetChanged();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SelectDoctorListAdapter setDoctorType(int type){
        this.doctorType=type;
        return this;
    }


    /**
     * Must be set before any row button is clicked, since both click listeners call mOnResultInt
     * with no null check.
     */
    public void setOnResultInt(OnResultInt onResultInt){
        mOnResultInt=onResultInt;
    }


    @NonNull
    @Override
    public DoctorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DoctorViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_doctor_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DoctorViewHolder holder, int position) {
        HotDoctorListEntity.ObjectBean bean=mData.get(position);
        Glide.with(mContext).load(bean.getAvatar()).apply(Utils.getGlideOptions()).into(holder.img_icon);

        // Login state 1 selects the first label; any other value, including 0, selects the second.
        holder.tv_online.setText(bean.getLoginState() == 1 ?"在线":"不在线");
        holder.tv_name.setText(bean.getDoctorName());
        // Counts are wrapped in fixed text, e.g. a work age of 5 yields 从业5年 and a help count of
        // 120 yields 已帮助120人.
        holder.tv_age.setText("从业"+bean.getWorkAge()+"年");
        holder.tv_introduction_of_consultant.setText(bean.getCertificateStr());
        holder.tv_consultant_label.setText(bean.getFieldStr());
        holder.tv_the_number_of_help.setText("已帮助"+bean.getHelpNum()+"人");
        holder.tv_user_ratings.setText("用户打分"+bean.getUserScore()+"分");

        // Listeners are replaced on every bind, so a recycled holder reports the position it was
        // most recently bound to.
        holder.bt_prescribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnResultInt.onResult(position,2);
            }
        });
        holder.bt_call_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnResultInt.onResult(position,1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mData is null until setData is called, so zero rows are shown until data arrives.
        return mData==null?0:mData.size();
    }

    class DoctorViewHolder extends RecyclerView.ViewHolder{
        LinearLayout bt_layout;
        TextView tv_online;
        ImageView img_icon;
        TextView tv_name;
        TextView tv_age;
        TextView tv_introduction_of_consultant;
        TextView tv_consultant_label;
        TextView tv_the_number_of_help;
        TextView tv_user_ratings;
        TextView bt_prescribe;
        TextView bt_call_doctor;

        public DoctorViewHolder(@NonNull View itemView) {
            super(itemView);
            bt_layout=itemView.findViewById(R.id.bt_layout);
            tv_online=itemView.findViewById(R.id.tv_online);
            img_icon=itemView.findViewById(R.id.img_icon);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_age=itemView.findViewById(R.id.tv_age);
            tv_introduction_of_consultant=itemView.findViewById(R.id.tv_introduction_of_consultant);
            tv_consultant_label=itemView.findViewById(R.id.tv_consultant_label);
            tv_the_number_of_help=itemView.findViewById(R.id.tv_the_number_of_help);
            tv_user_ratings=itemView.findViewById(R.id.tv_user_ratings);
            bt_prescribe=itemView.findViewById(R.id.bt_prescribe);
            bt_call_doctor=itemView.findViewById(R.id.bt_call_doctor);
        }
    }
}
