/*
 * RecyclerView adapter for medicine rows: onCreateViewHolder inflates the item_medicine_list_item
 * layout, and MedicineListHolder looks up the row's icon, name, price, option, quantity and minus
 * and add views once for each inflated row. Binding code can then reach these views through the
 * holder without calling findViewById again.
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

import com.brivotix.R;

public class MedicineListAdapter extends RecyclerView.Adapter<MedicineListAdapter.MedicineListHolder> {
    private Context mContext;
    public MedicineListAdapter(Context context){
        mContext=context;
    }



    @NonNull
    @Override
    public MedicineListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent and attachToRoot false, so the view comes back unattached
        // and the RecyclerView attaches it itself when the holder is placed.
        return new MedicineListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_medicine_list_item,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MedicineListHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 10;
    }

    class MedicineListHolder extends RecyclerView.ViewHolder{

         private LinearLayout item_layout;
        private ImageView icon;
         private TextView tv_commodity_name;
         private TextView tv_price;
        private TextView tv_option;
        private TextView number;
        private ImageView bt_minus;
         private ImageView bt_add;


        /**
         * Each lookup runs once per created holder; an id missing from the layout leaves its field
         * null.
         */
        public MedicineListHolder(@NonNull View itemView) {
            super(itemView);
            item_layout=itemView.findViewById(R.id.item_layout);
            icon=itemView.findViewById(R.id.icon);
            tv_commodity_name=itemView.findViewById(R.id.tv_commodity_name);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_option=itemView.findViewById(R.id.tv_option);
            number=itemView.findViewById(R.id.number);
            bt_minus=itemView.findViewById(R.id.bt_minus);
            bt_add=itemView.findViewById(R.id.bt_add);

        }
    }
}
