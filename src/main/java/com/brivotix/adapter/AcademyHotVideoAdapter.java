/*
 * Binds HotAudioEntity.ObjectBean items to VideoItemView rows through the library BaseAdapter:
 * createView makes each row from the inherited context and the parent, and getItemId takes the
 * item's own id.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivotix.fragment.entity.HotAudioEntity;
import com.brivotix.view.VideoItemView;

import zuo.biao.library.base.BaseAdapter;

public class AcademyHotVideoAdapter extends BaseAdapter<HotAudioEntity.ObjectBean, VideoItemView> {
    public AcademyHotVideoAdapter(Activity act) {
        super(act);
    }

    @Override
    public VideoItemView createView(int viewType, ViewGroup parent) {
        return new VideoItemView(context, parent);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
