/*
 * Pages a fixed list of prebuilt views in a ViewPager, for example a guide screen. Each view is
 * its own page key, so pages are added and removed by position without any inflation.
 */
package com.brivotix.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {

    private List<View> viewList;

    public GuidePageAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        if (viewList != null) {
            return viewList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@Nullable View view, @Nullable Object object) {
        // The key returned by instantiateItem is the view itself, so comparing identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Attaches the prebuilt view and returns that same view as the page key.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaches the view at that position, leaving the list intact so the page can be added
        // again later.
        container.removeView(viewList.get(position));
    }
}
