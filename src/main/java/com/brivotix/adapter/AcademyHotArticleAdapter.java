/*
 * Binds HotAudioEntity.ObjectBean items to ArticleItemView rows through the library BaseAdapter:
 * createView builds each row from the adapter's context and the parent, and getItemId returns the
 * id of the item at that position.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivotix.fragment.entity.HotAudioEntity;
import com.brivotix.view.ArticleItemView;

import zuo.biao.library.base.BaseAdapter;

public class AcademyHotArticleAdapter extends BaseAdapter<HotAudioEntity.ObjectBean, ArticleItemView> {
    public AcademyHotArticleAdapter(Activity act) {
        super(act);
    }

    @Override
    public ArticleItemView createView(int viewType, ViewGroup parent) {
        return new ArticleItemView(context, parent);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
