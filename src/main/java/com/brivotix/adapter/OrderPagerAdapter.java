/*
 * Hands its arguments to ViewPageAdapter unchanged; page i shows fragments.get(i) with titles[i]
 * as its tab text.
 */
package com.brivotix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**商城订单的标签页
 */
public class OrderPagerAdapter extends ViewPageAdapter {

    public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
