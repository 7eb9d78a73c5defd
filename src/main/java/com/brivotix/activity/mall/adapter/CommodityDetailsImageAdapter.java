/*
 * Shows a product's detail pictures in a RecyclerView, loading each picture's URL into an
 * ImageView with Glide using the shared options from Utils. Tapping a picture copies every URL in
 * the current list into LocalMedia entries and opens PictureSelector's full-screen preview at the
 * tapped index, so the preview order matches the list order. No rows appear until setData supplies
 * a list.
 */
package com.brivotix.activity.mall.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mall.entity.CommodDetailsEntity;
import com.brivotix.util.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class CommodityDetailsImageAdapter extends RecyclerView.Adapter<CommodityDetailsImageAdapter.ProblemHolder>{

    private Activity mContext;
    private List<CommodDetailsEntity.ObjectBean.ProductDetailPicsBean> mData;

    public CommodityDetailsImageAdapter(Activity mContext) {
        this.mContext = mContext;
    }


    public CommodityDetailsImageAdapter setData(List<CommodDetailsEntity.ObjectBean.ProductDetailPicsBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public ProblemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent the item layout's root layout_* attributes are not applied, so the
        // row takes the RecyclerView's default layout params.
        return new ProblemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_item,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProblemHolder holder, final int position) {
        CommodDetailsEntity.ObjectBean.ProductDetailPicsBean bean=mData.get(position);

        Glide.with(mContext)
                .load(bean.getUrl())
                .apply(Utils.getGlideOptions())
                .into(holder.icon);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound and becomes the start index of
                // the preview.
                openImg(position);
            }
        });
    }

    private void openImg(int po){
        List<LocalMedia> selectList = new ArrayList<>();
        // The preview list is rebuilt from mData on every tap; for example, with 5 pictures a tap
        // on the third opens the preview of all 5 at index 2.
        for (CommodDetailsEntity.ObjectBean.ProductDetailPicsBean url:mData){
            LocalMedia media=new LocalMedia();
            media.setPath(url.getUrl());
            selectList.add(media);
        }
        // 预览图片
        PictureSelector.create(mContext).themeStyle(R.style.Picture_Style).openExternalPreview(po, selectList);
    }


    @Override
    public int getItemCount() {
        // The count stays zero while setData has not been called.
        return mData==null?0:mData.size();
    }

    class ProblemHolder extends RecyclerView.ViewHolder {

        private ImageView icon;

        public ProblemHolder(@NonNull View v) {
            super(v);
            icon =v.findViewById(R.id.icon);
        }

    }
}
