/*
 * Lists MenuModel items, creating an OtherOrderModelView for each row in createView and returning
 * the model's getId value as that row's id.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivotix.model.MenuModel;
import com.brivotix.view.OtherOrderModelView;

import zuo.biao.library.base.BaseAdapter;

public class OtherOrderAdapter extends BaseAdapter<MenuModel, OtherOrderModelView> {


    public OtherOrderAdapter(Activity context) {
        super(context);
    }

    @Override
    public OtherOrderModelView createView(int position, ViewGroup parent) {
        return new OtherOrderModelView(context, parent);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
