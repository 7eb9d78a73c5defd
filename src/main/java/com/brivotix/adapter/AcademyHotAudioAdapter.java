/*
 * Binds HotAudioEntity.ObjectBean items to AudioItemView rows through the library BaseAdapter:
 * createView makes each row from the inherited context and the parent, and getItemId takes the
 * item's own id.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivotix.fragment.entity.HotAudioEntity;
import com.brivotix.view.AudioItemView;

import zuo.biao.library.base.BaseAdapter;

public class AcademyHotAudioAdapter extends BaseAdapter<HotAudioEntity.ObjectBean,AudioItemView> {
    public AcademyHotAudioAdapter(Activity act) {
        super(act);
    }

    @Override
    public AudioItemView createView(int viewType, ViewGroup parent) {
        return new AudioItemView(context, parent);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
