/*
 * Lists followed doctors. Each row shows name, work age, certificate and field text, help count,
 * user score, online state and avatar from the list given to setData. Tapping the row opens one of
 * two doctor home pages with the doctor id, chosen by doctorType. Tapping the row's button hands
 * the row position to the OnResultInt callback.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.home.ConsultDoctorHomePageActivty;
import com.brivotix.activity.home.ListenDoctorHomePageActivty;
import com.brivotix.activity.mine.order.entity.AttentionDoctorEntity;
import com.brivotix.interfaces.OnResultInt;
import com.brivotix.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 关注的医生
 */
public class ConcernAboutMeAdapter extends RecyclerView.Adapter<ConcernAboutMeAdapter.ConcernAboutMeHolder> {
    private Context mContext;
    private List<AttentionDoctorEntity.ObjectBean> mData;
    /**
     * A value of 1 selects the listen-doctor home page on row tap. Any other value, including the
     * default 0, selects the consult-doctor page.
     */
    private int doctorType = 0;
    private OnResultInt mOnResultInt;

    public ConcernAboutMeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the list by reference, redraws all rows and returns this. Null gives zero rows.
     */
    public ConcernAboutMeAdapter setData(List<AttentionDoctorEntity.ObjectBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Does not redraw rows. The value is read when a row is tapped, so a change takes effect on
     * the next tap without rebinding.
     */
    public ConcernAboutMeAdapter setDoctorType(int doctorType) {
        this.doctorType = doctorType;
        return this;
    }

    /**
     * The callback must be set before a row button can be tapped, because the button's handler
     * calls it directly.
     */
    public void setOnResultInt(OnResultInt onResultInt) {
        mOnResultInt = onResultInt;
    }

    @NonNull
    @Override
    public ConcernAboutMeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ConcernAboutMeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_concern_about_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ConcernAboutMeHolder holder, int i) {
        AttentionDoctorEntity.ObjectBean bean = mData.get(i);
        holder.tv_name.setText(bean.getDoctorName());
        holder.tv_age.setText("从业" + bean.getWorkAge());
        holder.tv_introduction_of_consultant.setText(bean.getCertificateStr());
        holder.tv_consultant_label.setText(bean.getFieldStr());
        holder.tv_the_number_of_help.setText("已帮助" + bean.getHelpNum() + "人");
        holder.tv_user_ratings.setText("用户打分" + bean.getUserScore() + "分");
        // A login state of 1 shows 在线; any other value, including 0, shows 不在线.
        holder.tv_online.setText(bean.getLoginState() == 1 ? "在线" : "不在线");
        Glide.with(mContext).load(bean.getAvatar()).apply(Utils.getGlideOptions()).into(holder.img_tupian);
        holder.bt_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row position captured at bind time, not the entry or its id.
                mOnResultInt.onResult(i);
            }
        });
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("doctorId", bean.getId());
                // Example: with doctorType 1 a tap opens ListenDoctorHomePageActivty; with 2 it
                // opens ConsultDoctorHomePageActivty.
                if (doctorType == 1) {
                    intent.setClass(mContext, ListenDoctorHomePageActivty.class);
                } else {
                    intent.setClass(mContext, ConsultDoctorHomePageActivty.class);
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
     * Finds each row's views once at inflation. The button is held as a TextView and the row root
     * as a plain View, since only click listeners are set on them.
     */
    class ConcernAboutMeHolder extends RecyclerView.ViewHolder {
        private CircleImageView img_tupian;
        private TextView tv_online;
        private TextView tv_name;
        private TextView tv_age;
        private TextView tv_introduction_of_consultant;
        private TextView tv_consultant_label;
        private TextView tv_user_ratings;
        private TextView tv_the_number_of_help;
        private TextView bt_switch;
        private View item_layout;

        public ConcernAboutMeHolder(@NonNull View itemView) {
            super(itemView);
            img_tupian = itemView.findViewById(R.id.img_tupian);
            tv_online = itemView.findViewById(R.id.tv_online);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_age = itemView.findViewById(R.id.tv_age);
            tv_introduction_of_consultant = itemView.findViewById(R.id.tv_introduction_of_consultant);
            tv_consultant_label = itemView.findViewById(R.id.tv_consultant_label);
            tv_user_ratings = itemView.findViewById(R.id.tv_user_ratings);
            tv_the_number_of_help = itemView.findViewById(R.id.tv_the_number_of_help);
            bt_switch = itemView.findViewById(R.id.bt_switch);
            item_layout = itemView.findViewById(R.id.item_layout);
        }
    }
}
