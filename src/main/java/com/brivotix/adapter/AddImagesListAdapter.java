/*
 * Drives a grid of at most nine picked images plus an add tile. getItemCount reports one more cell
 * than there are images until nine are held, and onBindViewHolder draws the cell at the index
 * equal to the image count as the add tile and every other cell as a compressed image with a
 * delete button. Tapping the add tile calls the OnResult callback so the host can pick more, and
 * tapping delete removes that image from the shared list and redraws.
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
import com.bumptech.glide.request.RequestOptions;
import com.brivotix.R;
import com.brivotix.interfaces.OnResult;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;

public class AddImagesListAdapter extends RecyclerView.Adapter<AddImagesListAdapter.AddImagesListHolder> {
    private Context mContext;
    private OnResult mOnResult;
    private ArrayList<LocalMedia> mData;

    public AddImagesListAdapter(Context context) {
        mContext = context;
    }

    public AddImagesListAdapter setOnResult(OnResult onResult) {
        mOnResult = onResult;
        return this;
    }

    /**
     * The list is stored by reference, so deletions made here also change the caller's list; null
     * means no images yet.
     */
    public AddImagesListAdapter setData(ArrayList<LocalMedia> data) {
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
        // With no list, the single cell is the add tile.
        if (mData == null) {
            holder.bt_delete.setVisibility(View.GONE);
            holder.icon.setImageResource(R.mipmap.b3_icon_add);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnResult.onResult();
                }
            });
        } else if (position == mData.size() && position != 9) {
            // The cell just past the last image is the add tile, e.g. with 3 images positions 0 to
            // 2 show photos and position 3 shows the add icon.
            holder.bt_delete.setVisibility(View.GONE);
            holder.icon.setImageResource(R.mipmap.b3_icon_add);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnResult.onResult();
                }
            });
        } else {
            holder.bt_delete.setVisibility(View.VISIBLE);
            // Clears the add listener that a recycled add tile may still carry, so a photo cell
            // does nothing on tap.
            holder.icon.setOnClickListener(null);
            // Loads from the compressed path, so each LocalMedia in the list must have a non-null
            // compress path.
            Glide.with(mContext).load(new File(mData.get(position).getCompressPath()))
                    .apply(getGlideOptions())
                    .into(holder.icon);
        }

        holder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the position captured at bind time, then redraws all cells, which
                // also brings the add tile back once the count drops below nine.
                mData.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    public RequestOptions getGlideOptions() {
        return new RequestOptions()
                //加载过程中显示的图片
                .placeholder(R.mipmap.default_img)
                //当Uri为空或url为空的时候显示的图片
                .fallback(R.mipmap.default_img)
                .error(R.mipmap.load_failure);  //当请求失败后显示的图片
    }

    @Override
    public int getItemCount() {
        // Nine or more images give exactly nine cells and no add tile; fewer give one cell per
        // image plus the add tile, e.g. 4 images give 5 cells.
        if (mData != null && mData.size() >= 9) {
            return 9;
        } else {
            return mData != null ? (mData.size() + 1) : 1;
        }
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
