/*
 * Binds a menu entry to a row showing its icon and title, replacing a null item with a new
 * MenuModel before reading it.
 */
package com.brivotix.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.model.MenuModel;

import zuo.biao.library.base.BaseView;

/**
 * 菜单项视图
 */
public class MenuModelView extends BaseView<MenuModel> {

	private ImageView ivIcon;
	private TextView tvTitle;

	public MenuModelView(Activity activity, ViewGroup viewGroup) {
		super(activity, R.layout.adapter_menu, viewGroup);
	}


	@Override
	public View createView() {
		ivIcon = findView(R.id.adp_menu_icon);
		tvTitle = findView(R.id.adp_menu_text);

		return super.createView();
	}

	@Override
	public void bindView(MenuModel data) {
		super.bindView(data == null ? new MenuModel() : data);

		// The icon resource is set as the view's background, not its image source.
		ivIcon.setBackgroundResource(this.data.getIcon());
		tvTitle.setText(this.data.getTitle());
	}

}
