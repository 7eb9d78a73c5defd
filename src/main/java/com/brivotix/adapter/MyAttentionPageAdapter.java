/*
 * Forwards fragments and titles to ViewPageAdapter unchanged; a titles array shorter than the
 * fragment list throws in getPageTitle.
 */
package com.brivotix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**我的关注的标签页
 */
public class MyAttentionPageAdapter extends ViewPageAdapter {

    public MyAttentionPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
