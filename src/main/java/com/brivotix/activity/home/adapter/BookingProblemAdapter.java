/*
 * RecyclerView adapter that shows each SkillEntity.ObjectBean as a checkbox and writes every click
 * straight back into that bean's select flag. getSelect then reads the flags to build a
 * comma-separated string of the chosen field names. setData swaps in a new list and redraws all
 * rows.
 */
package com.brivotix.activity.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.brivotix.R;
import com.brivotix.activity.home.entity.SkillEntity;

import java.util.List;

public class BookingProblemAdapter extends RecyclerView.Adapter<BookingProblemAdapter.ProblemHolder> {

    private Context mContext;
    private List<SkillEntity.ObjectBean> mData;

    public BookingProblemAdapter(Context context) {
        mContext = context;
    }

    public BookingProblemAdapter setData(List<SkillEntity.ObjectBean> data) {
        // The list is kept by reference, so select flags change in the caller's objects.
        mData = data;
        this.notifyDataSetChanged();
        return this;
    }

    /**
     * For items A (selected), B and C (selected) the result is "A,C"; with no data, or nothing
     * selected, it is "".
     */
    public String getSelect() {
        if (mData == null) return "";
        String s = "";
        for (SkillEntity.ObjectBean data : mData) {
            if (data.isSelect()) {
                // A comma is added only when something is already in the string, so there is no
                // leading or trailing comma.
                if (!s.equals("")) {
                    s += ",";
                }
                s += data.getFieldName();
            }
        }
        return s;
    }

    @NonNull
    @Override
    public ProblemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProblemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_booking_problem_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProblemHolder holder, int position) {
        SkillEntity.ObjectBean data = mData.get(position);
        holder.check_box.setText(data.getFieldName() + "  ");
        // setChecked does not fire an OnClickListener, so restoring state on a recycled row never
        // changes a bean.
        holder.check_box.setChecked(data.isSelect());
        holder.check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the checkbox has already toggled, so this stores the
                // new state.
                data.setSelect(holder.check_box.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ProblemHolder extends RecyclerView.ViewHolder {
        private CheckBox check_box;

        public ProblemHolder(@NonNull View itemView) {
            super(itemView);
            check_box = itemView.findViewById(R.id.check_box);
        }
    }
}
