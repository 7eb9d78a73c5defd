/*
 * Binds HotCurriculumEntity.ObjectBean items to LessonItemView rows through the library
 * BaseAdapter: createView builds each row from the adapter's context and the parent, and getItemId
 * returns the id of the item at that position.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivotix.fragment.entity.HotCurriculumEntity;
import com.brivotix.view.LessonItemView;

import zuo.biao.library.base.BaseAdapter;

public class AcademyHotLessonAdapter extends BaseAdapter<HotCurriculumEntity.ObjectBean, LessonItemView> {
    public AcademyHotLessonAdapter(Activity act) {
        super(act);
    }

    @Override
    public LessonItemView createView(int viewType, ViewGroup parent) {
        return new LessonItemView(context, parent);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
