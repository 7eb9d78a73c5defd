/*
 * Binds hot doctor entities to HotExpertView rows through the library BaseAdapter, using each
 * entity's id as the row id.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivotix.fragment.entity.HotDoctorListEntity;
import com.brivotix.view.HotExpertView;

import zuo.biao.library.base.BaseAdapter;

/**热门专家列表
 */
public class HomeHotExpertAdapter extends BaseAdapter<HotDoctorListEntity.ObjectBean, HotExpertView> {

    public HomeHotExpertAdapter(Activity context) {
        super(context);
    }

    @Override
    public HotExpertView createView(int position, ViewGroup parent) {
        // Unlike the menu adapter, this one passes the real parent to the view.
        return new HotExpertView(context, parent);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entity's own id at that position.
        return getItem(position).getId();
    }

}
