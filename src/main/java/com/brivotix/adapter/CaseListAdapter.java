/*
 * Shows case pictures as image rows. Each bound row loads one cleaned URL with Glide, and tapping
 * it calls openImg, which turns the whole list into LocalMedia entries and opens PictureSelector's
 * external preview at the tapped index. Both places strip the same characters from the URL, so the
 * thumbnail and the preview use the same path.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.PrescriptionDetailsEntity;
import com.brivotix.util.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class CaseListAdapter extends RecyclerView.Adapter<CaseListAdapter.CaseListHolder> {
    private List<PrescriptionDetailsEntity.ObjectBean.CasePicListBean> mData;
    /**
     * An Activity rather than a plain Context, because PictureSelector.create is given it to
     * launch the preview.
     */
    private Activity mContext;

    public CaseListAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    public CaseListAdapter setData(List<PrescriptionDetailsEntity.ObjectBean.CasePicListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public CaseListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CaseListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_case_list_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CaseListHolder holder, final int position) {

        // Removes every double quote and then every backslash, so a stored value such as
        // \"img\/a.jpg\" becomes img/a.jpg. The second pattern is a regex, so the four backslashes
        // in source match one literal backslash.
        String replaceAll = mData.get(position).getUrl().replaceAll("\"", "").replaceAll("\\\\", "");

        Glide.with(mContext).load(replaceAll).apply(Utils.getGlideOptions()).into(holder.icon);

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImg(position);
            }
        });
    }

    /**
     * position is the adapter position captured when the tapped row was bound.
     */
    private void openImg(int position) {
        List<LocalMedia> picList = new ArrayList<>();

        // Items are converted in list order, so index position in picList is the tapped picture
        // and the preview can page through all the others.
        for (PrescriptionDetailsEntity.ObjectBean.CasePicListBean item : mData) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(item.getUrl().replaceAll("\"", "").replaceAll("\\\\", ""));
            picList.add(localMedia);
        }

        PictureSelector.create(mContext)
                .themeStyle(R.style.Picture_Style)
                .openExternalPreview(position, picList);
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    class CaseListHolder extends RecyclerView.ViewHolder {

        private ImageView icon;

        public CaseListHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);

        }

    }
}
