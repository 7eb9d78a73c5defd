package com.brivotix.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivotix.model.BannerItem;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banners' pictures: each item is a BannerItem, whose image URL Glide loads.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object image = path instanceof BannerItem ? ((BannerItem) path).getImage() : path;
        Glide.with(context).load(image).apply(Utils.getGlideOptions()).into(imageView);
    }
}
