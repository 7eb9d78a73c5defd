/*
 * Binds a menu entry to an order row that shows only its title; a null item is replaced by a new
 * MenuModel before the title is read.
 */
package com.brivotix.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.model.MenuModel;

import zuo.biao.library.base.BaseView;

/**
 * 其他订单项视图
 */
public class OtherOrderModelView extends BaseView<MenuModel> {

	private TextView tvTitle;
private View div;
	public OtherOrderModelView(Activity activity, ViewGroup viewGroup) {
		super(activity, R.layout.adapter_item_other_order, viewGroup);
	}


	@Override
	public View createView() {
		// Both views are looked up here once; bindView changes only the title.
		tvTitle = findView(R.id.text);
		div = findView(R.id.div);


		return super.createView();
	}

	@Override
	public void bindView(MenuModel data) {
		super.bindView(data == null ? new MenuModel() : data);

		tvTitle.setText(this.data.getTitle());
	}

}
