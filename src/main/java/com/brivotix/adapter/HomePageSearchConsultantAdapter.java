/*
 * Declares a RecyclerView adapter for consultant search results whose item count is always zero.
 * RecyclerView therefore never asks it to create or bind a row, and its holder only looks up a
 * single layout view.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivotix.R;

public class HomePageSearchConsultantAdapter extends RecyclerView.Adapter<HomePageSearchConsultantAdapter.HomePageSearchConsultantHolder> {

    private Context mContext;

    public HomePageSearchConsultantAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public HomePageSearchConsultantHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        HomePageSearchConsultantHolder holder = new HomePageSearchConsultantHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_home_page_search_consultant, null, false));
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull HomePageSearchConsultantHolder homePageSearchConsultantHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // Reporting zero items means RecyclerView never calls onCreateViewHolder or
        // onBindViewHolder for this adapter.
        return 0;
    }

    class HomePageSearchConsultantHolder extends RecyclerView.ViewHolder {
        private LinearLayout bt_intro;

        public HomePageSearchConsultantHolder(@NonNull View itemView) {
            super(itemView);
            // Finds bt_intro in the given item view when a holder is built.
            bt_intro = itemView.findViewById(R.id.bt_intro);
        }
    }
}
