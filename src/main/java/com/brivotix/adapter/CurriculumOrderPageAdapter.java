/*
 * Forwards its arguments to ViewPageAdapter: there are as many pages as fragments, and titles
 * needs one entry per page.
 */
package com.brivotix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**课程订单的标签页
 */
public class CurriculumOrderPageAdapter extends ViewPageAdapter {

    public CurriculumOrderPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
