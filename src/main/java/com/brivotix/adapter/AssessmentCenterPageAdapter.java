/*
 * Passes the fragment manager, page fragments and titles unchanged to ViewPageAdapter, which shows
 * page i under title i.
 */
package com.brivotix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**评价中心的标签页
 */
public class AssessmentCenterPageAdapter extends ViewPageAdapter {

    public AssessmentCenterPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
