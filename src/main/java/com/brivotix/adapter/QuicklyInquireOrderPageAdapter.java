/*
 * Forwards the fragment manager, fragments and titles to ViewPageAdapter, adding no pages, titles
 * or behaviour of its own.
 */
package com.brivotix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**快速问诊订单的标签页
 */
public class QuicklyInquireOrderPageAdapter extends ViewPageAdapter {

    public QuicklyInquireOrderPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
