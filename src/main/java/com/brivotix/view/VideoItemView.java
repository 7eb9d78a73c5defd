/*
 * Binds a HotAudioEntity.ObjectBean to a list item with a rounded cover image, title, duration,
 * date and read count. createView finds the views once; bindView fills them each time the item is
 * shown, choosing by position which of two image views carries the cover.
 */
package com.brivotix.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivotix.R;
import com.brivotix.fragment.entity.HotAudioEntity;
import com.brivotix.util.GlideRoundTransform;
import com.brivotix.util.Utils;

import zuo.biao.library.base.BaseView;

public class VideoItemView extends BaseView<HotAudioEntity.ObjectBean> {

    private ImageView ivCoverPicture;
    private ImageView img_2;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvDate;
    private TextView tvReadCount;

    public VideoItemView(Activity context, ViewGroup parent) {
        super(context, R.layout.adapter_top_video, parent);
    }

    @Override
    public View createView() {
        ivCoverPicture = findView(R.id.adp_academy_video_cover_iv);
        img_2 = findView(R.id.img_2);
        tvTitle = findView(R.id.adp_academy_video_title);
        tvTime = findView(R.id.adp_academy_video_time_tv);
        tvDate = findView(R.id.adp_academy_video_date);
        tvReadCount = findView(R.id.adp_academy_video_read_count);
        return super.createView();
    }

    /**
     * Both option builders apply GlideRoundTransform with 10, show default_img while loading or
     * when the URL is null, and load_failure if the load fails.
     */
    private RequestOptions roundedCornersOption(){
        return RequestOptions.bitmapTransform(new GlideRoundTransform(context, 10))
                .placeholder(R.mipmap.default_img)
                .fallback(R.mipmap.default_img)
                .error(R.mipmap.load_failure);
    }

    private RequestOptions roundedCornersOption2(){
        return RequestOptions.bitmapTransform(new GlideRoundTransform(context, 10))
                .placeholder(R.mipmap.default_img)
                .fallback(R.mipmap.default_img)
                .error(R.mipmap.load_failure);
    }
    @Override
    public void bindView(HotAudioEntity.ObjectBean data, int position, int viewType) {
        super.bindView(data, position, viewType);
       // Position 0 draws the cover into img_2 and every other position into ivCoverPicture; each
       // branch sets both visibilities so a view reused at another position does not keep the last
       // item's state.
       if (position == 0){
           img_2.setVisibility(View.VISIBLE);
           ivCoverPicture.setVisibility(View.GONE);
           RequestOptions options = roundedCornersOption();
           Glide.with(context)
                   .load(data.getImg())
                   .apply(options)
                   .into(img_2);
       }else {
           img_2.setVisibility(View.GONE);
           ivCoverPicture.setVisibility(View.VISIBLE);
           RequestOptions options = roundedCornersOption2();
           Glide.with(context)
                   .load(data.getImg())
                   .apply(options)
                   .into(ivCoverPicture);
       }
        tvTitle.setText(data.getTitle());
        tvTime.setText(data.getMediaDuration());
        // The update time string is reformatted by Utils.str2YMd before display.
        String date = Utils.str2YMd(data.getUpdateTime());
        tvDate.setText(date);
        // The visitor count is followed by 阅读, e.g. 12 shows as 12阅读.
        tvReadCount.setText(data.getVisitors() + "阅读");
    }
}
