/*
 * RecyclerView adapter that always shows ten copies of the item_directory_list_item layout, with
 * no data bound to them.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brivotix.R;

public class directorylistAdapter extends RecyclerView.Adapter<directorylistAdapter.directorylistHolder> {
    private Context mContext;
    public directorylistAdapter(Context context){
        mContext=context;
    }
    @NonNull
    @Override
    public directorylistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // against the RecyclerView.
        return new directorylistHolder(LayoutInflater.from(mContext).inflate(R.layout.item_directory_list_item, null, false));
    }
    @Override
    public void onBindViewHolder(@NonNull directorylistHolder holder, int position) {

    }
    @Override
    public int getItemCount() {
        // The row count is fixed at 10.
        return 10;
    }

    class directorylistHolder extends RecyclerView.ViewHolder{
        private RelativeLayout bt_switch;
        private RelativeLayout bt_audition;
        /**
         * Looks up the two RelativeLayout areas once per inflated row.
         */
        public directorylistHolder(@NonNull View itemView) {
            super(itemView);
            bt_switch=itemView.findViewById(R.id.bt_switch);
            bt_audition=itemView.findViewById(R.id.bt_audition);
        }
    }
}
