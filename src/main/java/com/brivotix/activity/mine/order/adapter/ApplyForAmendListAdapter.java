/*
 * Backs a grid for picking up to nine images. Each chosen image gets a tile with a delete button,
 * and one add tile follows them while fewer than nine are chosen. The list passed to setData is
 * kept by reference, so the delete button removes entries from the caller's own list. Taps on the
 * add tile reach the owner through the OnResult callback. An entry with an image URL is loaded
 * from that URL; otherwise its compressed path is loaded as a file, or its original path if there
 * is no compressed one.
 */
package com.brivotix.activity.mine.order.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivotix.R;
import com.brivotix.interfaces.OnResult;
import com.brivotix.util.Utils;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;

public class ApplyForAmendListAdapter extends RecyclerView.Adapter<ApplyForAmendListAdapter.AddImagesListHolder> {

    private Context mContext;
    /**
     * Null until setData is called, and while it is null the grid shows a lone add tile.
     */
    private ArrayList<LocalMedia> mData;
    private OnResult mOnResult;
    public ApplyForAmendListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns this so that setOnResult and setData can be chained on the new adapter.
     */
    public ApplyForAmendListAdapter setOnResult(OnResult onResult) {
        mOnResult = onResult;
        return this;
    }

    public ApplyForAmendListAdapter setData(ArrayList<LocalMedia> data) {
        mData = data;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public AddImagesListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddImagesListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_add_photo_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddImagesListHolder holder, int position) {
        // With no list yet, getItemCount gives one row, so position 0 becomes the only add tile.
        if (mData == null) {
            holder.bt_delete.setVisibility(View.GONE);
            holder.icon.setImageResource(R.mipmap.b3_icon_add);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnResult.onResult();
                }
            });
        }else if (position == mData.size()&&position!=9) {
            holder.bt_delete.setVisibility(View.GONE);
            holder.icon.setImageResource(R.mipmap.b3_icon_add);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnResult.onResult();
                }
            });
        }else {
            holder.bt_delete.setVisibility(View.VISIBLE);
            // Clears a listener left over from a recycled holder that last showed the add tile, so
            // tapping an image does not fire mOnResult.
            holder.icon.setOnClickListener(null);
            // A remote URL takes priority and uses the shared options from Utils. Local files use
            // this adapter's own getGlideOptions.
            if (mData.get(position).getImgUrl()!=null) {
                Glide.with(mContext).load(mData.get(position).getImgUrl()).apply(Utils.getGlideOptions()).into(holder.icon);
            } else {
               String path = mData.get(position).getCompressPath();
               if (path==null){
                   path = mData.get(position).getPath();
               }
                Glide.with(mContext).load(new File(path)).apply(getGlideOptions()).into(holder.icon);
            }
        }
        // Bound on every row, but only image rows show the button. notifyDataSetChanged rebinds
        // all rows, so each listener is replaced by one that holds the row's new position.
        holder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mData.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    public RequestOptions getGlideOptions() {
        return new RequestOptions()
                .placeholder(R.mipmap.default_img)
                .fallback(R.mipmap.default_img)	//url为空的时候,显示的图片
                .error(R.mipmap.load_failure);		//图片加载出错的时候显示的图片
    }

    /**
     * Rows are the images plus the add tile, capped at nine. Zero images give 1 row, eight give 9,
     * and nine or more give 9 with no add tile, so images past the ninth are not shown.
     */
    @Override
    public int getItemCount() {
        if (mData != null && mData.size() >= 9){
            return 9;
        }else if (mData != null){
            return mData.size() + 1;
        }
        return 1;
    }

    class AddImagesListHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private View bt_delete;
        public AddImagesListHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            bt_delete = itemView.findViewById(R.id.bt_delete);
        }
    }
}
