/*
 * Forwards its three arguments to ViewPageAdapter, which keeps the given list and array and reads
 * them per page.
 */
package com.brivotix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**我的点赞的标签页
 */
public class MyLikePageAdapter extends ViewPageAdapter {

    public MyLikePageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
