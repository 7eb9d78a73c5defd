/*
 * Lists evaluation entries, each bound from one CommentListBean: type 1 shows the goods layout
 * with image, name and subtitle, and any other type shows the doctor layout filled from the same
 * image, name and subtitle. The isComment flag picks the button caption and is passed on, and both
 * buttons in a row start PublishCommentActivity with the entry's image url, type, id and that
 * flag. The owning fragment supplies the list through setmData and sets the flag through
 * setComment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.PublishCommentActivity;
import com.brivotix.activity.mine.order.entity.AssessmentCentreListEntity;
import com.brivotix.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AssessmentCenterListAdapter extends RecyclerView.Adapter<AssessmentCenterListAdapter.AssessmentCenterListHolder> {
    private List<AssessmentCentreListEntity.ObjectBean.CommentListBean> mData;
    /**
     * False by default, so rows show the 评价 caption until setComment(true) is called.
     */
    private boolean isComment=false;

    private Context mContext;

    public AssessmentCenterListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is kept by reference; the fragment passes the same list it appends to, so each call
     * redraws the current contents.
     */
    public void setmData(List<AssessmentCentreListEntity.ObjectBean.CommentListBean> data){
        this.mData=data;
        notifyDataSetChanged();
    }

    /**
     * Triggers no redraw by itself, so it only affects rows bound afterwards; the fragment calls
     * it right after setmData.
     */
    public AssessmentCenterListAdapter setComment(boolean comment) {
        isComment = comment;
        return this;
    }

    @NonNull
    @Override
    public AssessmentCenterListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AssessmentCenterListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_assessment_center_list_item, null, false));

    }

    @Override
    public void onBindViewHolder(@NonNull AssessmentCenterListHolder holder, int position) {
        AssessmentCentreListEntity.ObjectBean.CommentListBean bean=mData.get(position);
        Glide.with(mContext).load(bean.getImg()).apply(Utils.getGlideOptions()).into(holder.tv_commodity_images);
        holder.tv_describe.setText(bean.getName());
        holder.tv_colour.setText(bean.getSubTitle());
        Glide.with(mContext).load(bean.getImg()).apply(Utils.getGlideOptions()).into(holder.tv_doctor);
        holder.tv_doctor_name.setText(bean.getName());
        holder.tv_details.setText(bean.getSubTitle());
        // Both captions are set on every bind, since a recycled holder would otherwise keep the
        // text from its previous flag value.
        if(isComment){
            holder.bt_evaluate.setText("查看");
            holder.bt_appraise.setText("查看");
        }else{
            holder.bt_evaluate.setText("评价");
            holder.bt_appraise.setText("评价");
        }
        // Only type 1 uses the goods layout; every other value, for example 2, falls to the doctor
        // layout.
        if(bean.getType()==1){
            // 商品信息
            holder.comment_layout.setVisibility(View.VISIBLE);
            holder.bt_doctor_message.setVisibility(View.GONE);
        }else{
            // 问诊单
            holder.comment_layout.setVisibility(View.GONE);
            holder.bt_doctor_message.setVisibility(View.VISIBLE);
        }

        // The listener reads isComment when tapped, not when bound, so a later setComment is seen
        // by rows already on screen.
        holder.bt_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(mContext,PublishCommentActivity.class);
                intent.putExtra("imgUrl",bean.getImg());
                intent.putExtra("type",bean.getType());
                intent.putExtra("id",bean.getId());
                intent.putExtra("isComment",isComment);
                mContext.startActivity(intent);
            }
        });
        // Sends the same extras and target as bt_evaluate; the different order of setClass and
        // putExtra does not change the Intent that is sent.
        holder.bt_appraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("imgUrl",bean.getImg());
                intent.putExtra("type",bean.getType());
                intent.putExtra("id",bean.getId());
                intent.putExtra("isComment",isComment);
                intent.setClass(mContext,PublishCommentActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until setmData supplies a list.
        return mData==null?0:mData.size();
    }

    class AssessmentCenterListHolder extends RecyclerView.ViewHolder {
        private RelativeLayout comment_layout;
        private RelativeLayout bt_doctor_message;
        private ImageView tv_commodity_images;
        private TextView tv_describe;
        private TextView tv_colour;
        private TextView bt_evaluate;
        private CircleImageView tv_doctor;
        private TextView tv_doctor_name;
        private TextView tv_details;
        private TextView bt_appraise;


        /**
         * tv_doctor is a CircleImageView and gets the same image url as tv_commodity_images.
         */
        public AssessmentCenterListHolder(@NonNull View itemView) {
            super(itemView);
            comment_layout=itemView.findViewById(R.id.comment_layout);
            bt_doctor_message=itemView.findViewById(R.id.bt_doctor_message);
            tv_commodity_images=itemView.findViewById(R.id.tv_commodity_images);
            tv_describe=itemView.findViewById(R.id.tv_describe);
            tv_colour=itemView.findViewById(R.id.tv_colour);
            bt_evaluate=itemView.findViewById(R.id.bt_evaluate);
            tv_doctor=itemView.findViewById(R.id.tv_doctor);
            tv_doctor_name=itemView.findViewById(R.id.tv_doctor_name);
            tv_details=itemView.findViewById(R.id.tv_details);
            bt_appraise=itemView.findViewById(R.id.bt_appraise);
        }
    }
}
