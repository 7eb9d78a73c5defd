/*
 * Shows a list of sub-chapter titles and passes the position of each tapped row to an OnResultInt
 * callback. setOnResultInt, setBuyState and setData each return the adapter, so they can be
 * chained, and setData also redraws the rows. Each tap checks the join state first and then the
 * entry's audition state, and either forwards the position or shows a toast.
 */
package com.brivotix.activity.academy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.academy.entity.ChapterDetailsEntity;
import com.brivotix.interfaces.OnResultInt;

import java.util.List;

public class CourseListAapter extends RecyclerView.Adapter<CourseListAapter.CourseViewHolder> {

    private Context mContext;
    /**
     * Read when a row is tapped, not when it is bound. A value of 1 forwards every tap whatever
     * the audition state. The default of 0 applies the audition check.
     */
    private int joinInState = 0;
    /**
     * Stays null until setData is called. getItemCount then reports 0, so no row is bound before
     * data arrives.
     */
    private List<ChapterDetailsEntity.ObjectBean.SubChaptersBean> mData;
    /**
     * Receives the tapped row's position. It must be set before the first tap, because both
     * forwarding paths call it directly.
     */
    private OnResultInt mOnResultInt;

    public CourseListAapter(Context context) {
        this.mContext = context;
    }

    public CourseListAapter setOnResultInt(OnResultInt onResultInt) {
        this.mOnResultInt = onResultInt;
        return this;
    }

    /**
     * Does not redraw the rows, since the value only matters when a row is tapped.
     */
    public CourseListAapter setBuyState(int state) {
        this.joinInState = state;
        return this;
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public CourseListAapter setData(List<ChapterDetailsEntity.ObjectBean.SubChaptersBean> data) {
        this.mData = data;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        holder.title.setText(mData.get(position).getName());
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with joinInState 1, a tap on an entry whose audition state is 2 still
                // reaches the callback. With joinInState 0, the same tap only shows the toast.
                if (joinInState == 1) {
                    mOnResultInt.onResult(position);
                    return;
                }
                if (mData.get(position).getAuditionState() == 2) {
                    Toast.makeText(mContext, "非试听内容,请先参加", Toast.LENGTH_SHORT).show();
                    return;
                }
                mOnResultInt.onResult(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
