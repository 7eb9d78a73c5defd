/*
 * Shows one hot-article entry in a list row. createView looks up the cover and four text views
 * once, and bindView fills them from the item on every bind. The cover goes through Glide with a
 * rounded-corner transform, and Utils reformats the update time before display.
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

public class ArticleItemView extends BaseView<HotAudioEntity.ObjectBean> {
	
	private ImageView ivCoverPicture;
	private TextView tvTitle, tvSubTitle, tvDate, tvReadCount;

    public ArticleItemView(Activity activity, ViewGroup viewGroup) {
        super(activity, R.layout.adapter_hot_article, viewGroup);
    }

    @Override
    public View createView() {
        ivCoverPicture = findView(R.id.adp_academy_article_cover_iv);;  // 文章封面
        tvTitle = findView(R.id.adp_academy_article_title);  // 文章标题
		tvSubTitle = findView(R.id.adp_academy_article_subtitle_tv);  // 副标题
        tvDate = findView(R.id.adp_academy_article_date);  // 更新时间
        tvReadCount = findView(R.id.adp_academy_article_read_count);  // 阅读人数

        return super.createView();
    }

    /**
     * Builds new options on each call: a rounded-corner transform, a default image while loading
     * or for a null URL, and a separate image when loading fails.
     */
    private RequestOptions roundedCornersOption2() {
        return RequestOptions.bitmapTransform(new GlideRoundTransform(context, 10))
                .placeholder(R.mipmap.default_img)
                .fallback(R.mipmap.default_img)
                .error(R.mipmap.load_failure);
    }

    @Override
    public void bindView(HotAudioEntity.ObjectBean data) {
        // The base call receives the item that this.data then holds, and every read below goes
        // through this.data, so this call must come first.
        super.bindView(data);
        // The options are applied to this one request only, not to the context's request manager.
        Glide.with(context).asBitmap().load(this.data.getImg()).apply(roundedCornersOption2()).into(ivCoverPicture);  // 文章封面
        tvTitle.setText(this.data.getTitle());  // 文章标题
		tvSubTitle.setText(this.data.getTitle());  // 副标题显示文章标题
        String strUpdateTime = Utils.str2YMd(this.data.getUpdateTime());
        tvDate.setText(strUpdateTime);  // 更新时间
        // Concatenation turns the count into text, so a count of 120 shows as 120阅读.
        tvReadCount.setText(this.data.getVisitors() + "阅读");  // 阅读人数
    }

}
