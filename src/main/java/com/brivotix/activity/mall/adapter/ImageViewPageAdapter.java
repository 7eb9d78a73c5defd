/*
 * Pages through a caller-supplied list of ready-made ImageViews in a ViewPager, attaching a view
 * when its page is created and detaching it when the page is destroyed. The view itself is the
 * page key, which is why isViewFromObject compares by identity.
 */
package com.brivotix.activity.mall.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImageViewPageAdapter extends PagerAdapter{
    List<ImageView> list;

    public ImageViewPageAdapter setList(List<ImageView> list) {
        this.list = list;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(list.get(position));
        return list.get(position);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        // The view is found again by position in list, so the list must not change between
        // creating and destroying a page.
        viewPager.removeView(list.get(position));
    }
}
