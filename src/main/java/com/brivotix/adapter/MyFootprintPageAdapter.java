/*
 * Adds no behaviour to ViewPageAdapter: the constructor hands over the fragment manager, the page
 * list and the tab titles.
 */
package com.brivotix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**我的足迹的标签页
 */
public class MyFootprintPageAdapter extends ViewPageAdapter {

    public MyFootprintPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
