/*
 * Lists category names as tappable chips, at most one of which is highlighted; the chosen row
 * index is kept in select. A tap toggles that index, reports the tapped position through
 * OnResultInt and redraws every row, so the previously chosen chip loses its highlight. Callers
 * can read or force the choice through getSelect and setSelect.
 */
package com.brivotix.activity.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.mall.entity.CommodityclassifyEntity;
import com.brivotix.interfaces.OnResultInt;

import java.util.List;

public class CommoditySiftAdapter extends RecyclerView.Adapter<CommoditySiftAdapter.ProblemHolder>{
    private Context mContext;
    private List<CommodityclassifyEntity.ObjectBean> mData;
    /**
     * -1 means nothing is chosen; adapter positions start at 0, so no row matches it.
     */
    private int select=-1;
    private OnResultInt mOnResultInt;

    public CommoditySiftAdapter(Context mContext) {
        this.mContext = mContext;
    }


    public void setOnResultInt(OnResultInt onResultInt){
        this.mOnResultInt=onResultInt;
    }

    public CommoditySiftAdapter setData(List<CommodityclassifyEntity.ObjectBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
        return this;
    }

    public int getSelect() {
        return select;
    }

    public CommoditySiftAdapter setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public ProblemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ProblemHolder(LayoutInflater.from(mContext).inflate(R.layout.textview_sift,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProblemHolder holder, final int position) {
        CommodityclassifyEntity.ObjectBean bean=mData.get(position);
        // Two spaces are appended after each name before it is shown.
        holder.tv.setText( bean.getName()+"  ");

        if (position==select){
            holder.tv.setBackgroundResource(R.drawable.bg_blue_conrner2_10);
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.tv.setBackgroundResource(R.drawable.bg_gray_conner_max);
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.black_333333));
        }

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the chosen chip clears the choice; otherwise the tapped row becomes the
                // choice. For example, with select 2, a tap on row 2 sets -1 and a tap on row 4
                // sets 4.
                if (select==position){
                    select=-1;
                }else {
                    select=position;
                }

                if (mOnResultInt!=null){
                    // The listener gets the tapped position whether the tap chose or cleared it,
                    // so it must read getSelect to tell which.
                    mOnResultInt.onResult(position);
                }
                // A full refresh is needed because the previously chosen row, wherever it is, must
                // repaint to the plain style.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }


    class ProblemHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        public ProblemHolder(@NonNull View v) {
            super(v);
            tv=v.findViewById(R.id.tv);
        }

    }
}
