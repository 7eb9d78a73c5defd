/*
 * Binds MenuModel items to FunctionModelView rows through the library BaseAdapter, using each
 * model's own id as the row id.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivotix.model.MenuModel;
import com.brivotix.view.FunctionModelView;

import zuo.biao.library.base.BaseAdapter;

public class FunctionAdapter extends BaseAdapter<MenuModel, FunctionModelView> {

    public FunctionAdapter(Activity context) {
        super(context);
    }

    @Override
    public FunctionModelView createView(int position, ViewGroup parent) {
        // The view is built with a null parent rather than the parent passed in.
        return new FunctionModelView(context, null);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the model's getId, so it depends on the model at that position.
        return getItem(position).getId();
    }
}
