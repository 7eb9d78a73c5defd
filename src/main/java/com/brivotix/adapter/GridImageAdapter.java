/*
 * Keeps the caller's LocalMedia list by reference, so removals in the delete handler change that
 * same list object. Every cell uses one layout, and getItemCount and onBindViewHolder agree that
 * position list.size() is the add tile, which exists only below selectMax. setList and
 * setSelectMax don't notify the adapter, so callers refresh the view after calling them.
 */
package com.brivotix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.util.Utils;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of the case and inquiry forms: the picked pictures, then an add tile while fewer
 * than selectMax are picked. The add tile calls PicClickListener, a picture calls
 * OnItemClickListener, and its delete mark removes it from the shared list and calls OnDeleteListener.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Empty until setList is called, so a fresh grid shows only the add tile.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Cap on pictures: once list.size() reaches it, getItemCount drops the add tile.
     */
    private int selectMax = 9;
    private PicClickListener mPicClickListener;
    private OnItemClickListener mItemClickListener;
    private OnDeleteListener mDeleteListener;

    public interface PicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnDeleteListener {
        void onDelete(String imgPath);
    }

    public GridImageAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setPicClickListener(PicClickListener listener) {
        mPicClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mDeleteListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three pictures give 4 cells, the last being the add tile; nine
        // pictures give 9 cells and no add tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_add_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // This matches only when getItemCount added the extra cell; otherwise the last position is
        // list.size() - 1.
        if (position == list.size()) {//添加图片
            // Holders are reused, so the add tile must hide the delete mark and replace any
            // picture left from an earlier binding.
            holder.bt_delete.setVisibility(View.GONE);
            holder.icon.setImageResource(R.mipmap.b3_icon_add);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPicClickListener != null) mPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // The compressed file is shown when it exists, else the original path.
        final String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        holder.bt_delete.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(new File(path)).apply(Utils.getGlideOptions()).into(holder.icon);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current place, which differs from the bound
                // position after deletions.
                if (mItemClickListener != null) mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
        holder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // A position of -1 (RecyclerView's no-position value, e.g. mid-layout) or one past
                // the end is ignored rather than removing the wrong item.
                if (index < 0 || index >= list.size()) return;
                list.remove(index);
                // Rebinds every cell, so later pictures shift down and the add tile returns once
                // the list drops below selectMax: 9 of 9 becomes 8 pictures plus the add tile.
                notifyDataSetChanged();
                // Runs after the removal and gets the path captured when this cell was bound.
                if (mDeleteListener != null) mDeleteListener.onDelete(path);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        View bt_delete;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            bt_delete = itemView.findViewById(R.id.bt_delete);
        }
    }
}
