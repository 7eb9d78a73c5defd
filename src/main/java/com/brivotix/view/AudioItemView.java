/*
 * Shows one hot-audio entry in a list row with its cover, title and speaker. The views are looked
 * up once in createView and refilled from the item in bindView, and Glide loads the cover with
 * rounded corners.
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

import zuo.biao.library.base.BaseView;

public class AudioItemView extends BaseView<HotAudioEntity.ObjectBean> {

    private ImageView ivCoverPicture;
    private TextView tvTitle, tvSpeaker;

    public AudioItemView(Activity activity, ViewGroup viewGroup) {
        super(activity, R.layout.adapter_hot_speaker, viewGroup);
    }

    @Override
    public View createView() {
        ivCoverPicture = findView(R.id.adp_academy_audio_cover);  // 音频封面
        tvTitle = findView(R.id.adp_academy_audio_title);  // 音频标题
        tvSpeaker = findView(R.id.adp_academy_audio_speaker);  // 主播

        return super.createView();
    }

    /**
     * Same options as the article row: rounded corners, a default image while loading or for a
     * null URL, and a failure image on error.
     */
    private RequestOptions roundedCornersOption2() {
        return RequestOptions.bitmapTransform(new GlideRoundTransform(context, 10))
                .placeholder(R.mipmap.default_img)
                .fallback(R.mipmap.default_img)
                .error(R.mipmap.load_failure);
    }

    @Override
    public void bindView(HotAudioEntity.ObjectBean data) {
        // Must run before the reads below, which go through this.data.
        super.bindView(data);
        Glide.with(context).asBitmap().apply(roundedCornersOption2()).load(this.data.getImg()).into(ivCoverPicture);  // 音频封面
        tvTitle.setText(this.data.getTitle());  // 音频标题
        tvSpeaker.setText("主播: " + this.data.getAnchor());
    }
}
