/*
 * Lists a line item's pictures as rows of creation time and thumbnail, loading each through Glide
 * after stripping quotes and backslashes from its URL. Tapping a thumbnail hands every picture in
 * the list to PictureSelector's external preview, opened at the tapped index.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.LineItemListEntity;
import com.brivotix.util.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class LineItemListAdapter extends RecyclerView.Adapter<LineItemListAdapter.LineItemListHolder> {

    private Activity mContext;

    private List<LineItemListEntity.ObjectBean.PicListBean> mData;

    public LineItemListAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    public LineItemListAdapter setData(List<LineItemListEntity.ObjectBean.PicListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
        return LineItemListAdapter.this;
    }

    @NonNull
    @Override
    public LineItemListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_line_item_list_item, null, false);
        return new LineItemListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LineItemListHolder holder, final int i) {
        LineItemListEntity.ObjectBean.PicListBean bean = mData.get(i);
        holder.tv_time.setText(bean.getCreateTime());
        String newUrl = bean.getUrl().replaceAll("\"", "").replaceAll("\\\\", "");
        Glide.with(mContext).load(newUrl).apply(Utils.getGlideOptions()).into(holder.picture);
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is the position at bind time and becomes the preview's start index.
                openImg(i);
            }
        });
    }

    /**
     * Builds a preview entry for every row, not only the tapped one, so the viewer can move
     * through all the pictures.
     */
    private void openImg(int i) {
        List<LocalMedia> mlist = new ArrayList<>();
        for (LineItemListEntity.ObjectBean.PicListBean item :mData) {
            LocalMedia localMedia = new LocalMedia();
            // Entries keep the order of mData, so index i in the preview is the tapped picture.
            // Paths here are stripped the same way as the URL used for the thumbnail.
            localMedia.setPath(item.getUrl().replaceAll("\"", "").replaceAll("\\\\", ""));
            mlist.add(localMedia);
        }
        // The preview opens at index i of the list built above, styled with Picture_Style, and is
        // started from the Activity this adapter holds.
        PictureSelector.create(mContext).themeStyle(R.style.Picture_Style).openExternalPreview(i, mlist);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class LineItemListHolder extends RecyclerView.ViewHolder {
        private RelativeLayout line_item_list;
        private TextView tv_time;
        private ImageView picture;

        public LineItemListHolder(@NonNull View itemView) {
            super(itemView);
            line_item_list = itemView.findViewById(R.id.line_item_list);
            tv_time = itemView.findViewById(R.id.tv_time);
            picture = itemView.findViewById(R.id.picture);
        }
    }
}
