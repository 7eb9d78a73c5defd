/*
 * Adapts MenuModel items to MenuModelView rows through the library BaseAdapter, creating one view
 * per row on request.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivotix.model.MenuModel;
import com.brivotix.view.MenuModelView;

import zuo.biao.library.base.BaseAdapter;

public class MenuAdapter extends BaseAdapter<MenuModel, MenuModelView>{

	public MenuAdapter(Activity context) {
		super(context);
	}

	@Override
	public MenuModelView createView(int position, ViewGroup parent) {
		return new MenuModelView(context, parent);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}



}
