/*
 * Shows the products being rated, one row each with an image, a star bar, a label for the stars
 * and a comment box, and writes the user's input back into the product beans. Each bind points the
 * rating listener and the comment watcher at the current bean. The stars and text entered on a row
 * therefore land in the bean that row shows. The owner can read them later from the list it passed
 * to setData.
 */
package com.brivotix.activity.mine.order.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.OrderDetailEntity;
import com.brivotix.util.Utils;

import java.util.List;

public class EvaluteListAdapter extends RecyclerView.Adapter<EvaluteListAdapter.EvaluteListHolder> {

    private Context mContext;
    private List<OrderDetailEntity.ObjectBean.ProductListBean> mData;

    public EvaluteListAdapter(Context context) {
        mContext = context;
    }

    public EvaluteListAdapter setData(List<OrderDetailEntity.ObjectBean.ProductListBean> data){
        mData = data;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public EvaluteListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take its layout params from
        // the RecyclerView.
        return new EvaluteListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_evalute_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EvaluteListHolder holder, int position) {
        OrderDetailEntity.ObjectBean.ProductListBean bean = mData.get(position);
        Glide.with(mContext).load(bean.getProductImg()).apply(Utils.getGlideOptions()).into(holder.icon);
        // Replaced on every bind so it captures this bind's bean and holder. It must be set before
        // the setRating calls below for those calls to reach this bean.
        holder.star_num.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated, so 3.5 would be stored and labelled as 3. A value
                // of 0, or any value outside 1 to 5, is still stored but matches no case and
                // leaves the label as it was.
                bean.setStarNum((int) rating);
                switch ((int) rating){
                    case 1:
                        holder.tv_status.setText("非常差");
                        break;
                    case 2:
                        holder.tv_status.setText("差");
                        break;
                    case 3:
                        holder.tv_status.setText("一般");
                        break;
                    case 4:
                        holder.tv_status.setText("好");
                        break;
                    case 5:
                        holder.tv_status.setText("非常好");
                        break;
                }
            }
        });
        // A recycled row shows this bean's own rating and label. The rating goes through the
        // listener above, from 0, so that an equal rating left by another bean still sets them.
        int starNum = bean.getStarNum();
        // starNum was read first because setRating(0) also passes through the listener and writes
        // 0 into the bean. The next call writes the saved value back, so a bean at 4 goes to 0,
        // returns to 4, and gets the label for 4.
        holder.tv_status.setText("");
        holder.star_num.setRating(0);
        holder.star_num.setRating(starNum);

        // The old watcher still points at the bean this row showed before. Removing it keeps the
        // setText below from copying this bean's comment into that other bean.
        if (holder.commentWatcher != null) {
            holder.ed_comment.removeTextChangedListener(holder.commentWatcher);
        }
        holder.ed_comment.setText(bean.getCommentContext());
        // Added only after setText, so setting the initial text does not fire it. It is kept on
        // the holder so the next bind can remove it.
        holder.commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                bean.setCommentContext(editable.toString());
            }
        };
        holder.ed_comment.addTextChangedListener(holder.commentWatcher);
    }

    @Override
    public int getItemCount() {
        if (mData == null) return 0;
        return mData.size();
    }

    class EvaluteListHolder extends RecyclerView.ViewHolder {
        private     LinearLayout item_layout;
        private     ImageView icon;
        private     TextView tv_status;
        private     EditText ed_comment;
        private     AppCompatRatingBar star_num;
        /**
         * The watcher currently attached to ed_comment, or null until the first bind.
         */
        private     TextWatcher commentWatcher;
        public EvaluteListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            icon = itemView.findViewById(R.id.icon);
            tv_status = itemView.findViewById(R.id.tv_status);
            ed_comment = itemView.findViewById(R.id.ed_comment);
            star_num = itemView.findViewById(R.id.star_num);
        }
    }
}
