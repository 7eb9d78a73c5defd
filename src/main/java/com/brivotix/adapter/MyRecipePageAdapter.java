/*
 * Only calls ViewPageAdapter's constructor, so pages, count and titles all come from the fragments
 * and titles passed in.
 */
package com.brivotix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**我的处方和首页搜索结果的标签页
 */
public class MyRecipePageAdapter extends ViewPageAdapter {

    public MyRecipePageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
