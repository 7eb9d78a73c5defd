/*
 * Binds a menu entry to a row with an icon, a title and a count badge that appears only for
 * positive counts.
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
public class FunctionModelView extends BaseView<MenuModel> {

	private ImageView ivIcon;
	private TextView tvTitle;
	private TextView  tv_num;

	public FunctionModelView(Activity activity, ViewGroup viewGroup) {
		super(activity, R.layout.adapter_function, viewGroup);
	}


	@Override
	public View createView() {
		ivIcon = findView(R.id.adp_menu_icon);
		tvTitle = findView(R.id.adp_menu_text);
		tv_num = findView(R.id.tv_num);

		return super.createView();
	}

	@Override
	public void bindView(MenuModel data) {
		// A null item is replaced by a new MenuModel, so the getters below still have an object to
		// read.
		super.bindView(data == null ? new MenuModel() : data);

		ivIcon.setBackgroundResource(this.data.getIcon());
		tvTitle.setText(this.data.getTitle());
		// A count of 3 shows the badge with 3; a count of 0 or less hides it and frees its space.
		if(this.data.getNum()>0){
			tv_num.setVisibility(View.VISIBLE);
			tv_num.setText(String.valueOf(this.data.getNum()));
		}else{
			tv_num.setVisibility(View.GONE);
		}
	}

}
