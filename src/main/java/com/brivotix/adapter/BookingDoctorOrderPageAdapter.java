/*
 * Adds nothing to ViewPageAdapter; its constructor only forwards the fragments and titles, so page
 * i is titled titles[i].
 */
package com.brivotix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**预约订单的标签页
 */
public class BookingDoctorOrderPageAdapter extends ViewPageAdapter {

    public BookingDoctorOrderPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
