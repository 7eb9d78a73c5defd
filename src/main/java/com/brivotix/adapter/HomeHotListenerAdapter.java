/*
 * Binds the same hot doctor entities to HotListenerView rows through the library BaseAdapter,
 * using each entity's id as the row id.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivotix.fragment.entity.HotDoctorListEntity;
import com.brivotix.view.HotListenerView;

import zuo.biao.library.base.BaseAdapter;

/**热门倾听者列表
 */
public class HomeHotListenerAdapter extends BaseAdapter<HotDoctorListEntity.ObjectBean, HotListenerView> {

    public HomeHotListenerAdapter(Activity context) {
        super(context);
    }

    @Override
    public HotListenerView createView(int position, ViewGroup parent) {
        // The listener view is built with the real parent group.
        return new HotListenerView(context, parent);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entity's own id at that position.
        return getItem(position).getId();
    }

}
