/*
 * Shows one hot-course entry with cover, title, price and participant count. createView finds the
 * views once, and bindView reads the item after the base call. Glide loads the cover with rounded
 * corners plus default and failure images.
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
import com.brivotix.fragment.entity.HotCurriculumEntity;
import com.brivotix.util.GlideRoundTransform;
import com.brivotix.util.Utils;

import zuo.biao.library.base.BaseView;

public class LessonItemView extends BaseView<HotCurriculumEntity.ObjectBean> {
	
	private ImageView ivCoverPicture;
	private TextView tvTitle, tvPrice, tvJoin;

    public LessonItemView(Activity activity, ViewGroup viewGroup) {
        super(activity, R.layout.adapter_hot_lesson, viewGroup);
    }

    @Override
    public View createView() {
        ivCoverPicture = findView(R.id.adp_academy_lesson_cover);  // 课程封面
        tvTitle = findView(R.id.adp_academy_lesson_title);  // 课程标题
        tvPrice = findView(R.id.adp_academy_lesson_price);  // 课程价格
        tvJoin = findView(R.id.adp_academy_lesson_join);  // 参加人数

        return super.createView();
    }

    /**
     * Built anew on each bind: rounded corners, the default image while loading or for a null URL,
     * and the failure image on error.
     */
    private RequestOptions roundedCornersOption2() {
        return RequestOptions.bitmapTransform(new GlideRoundTransform(context, 10))
                .placeholder(R.mipmap.default_img)
                .fallback(R.mipmap.default_img)
                .error(R.mipmap.load_failure);
    }

    @Override
    public void bindView(HotCurriculumEntity.ObjectBean data) {
        super.bindView(data);
        Glide.with(context).asBitmap().apply(roundedCornersOption2()).load(this.data.getImg()).into(ivCoverPicture);  // 课程封面
        tvTitle.setText(this.data.getTitle());  // 课程标题
        // The price passes through Utils.double_00 and gets a ¥ prefix.
        tvPrice.setText("¥" + Utils.double_00(this.data.getPrice()));  // 课程价格
        // A learn count of 35 shows as 35参加.
        tvJoin.setText(this.data.getLearnNum() + "参加");  // 参加人数
    }
}
