/*
 * A ViewPageAdapter with no changes; the constructor forwards fragments and titles, which must
 * line up index by index.
 */
package com.brivotix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**优惠券的标签页
 */
public class DiscountCouponAdapter extends ViewPageAdapter {

    public DiscountCouponAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
