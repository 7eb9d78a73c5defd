/*
 * Describes a menu entry by icon, title and count; each setter returns this so calls chain, as in
 * new MenuModel().setIcon(id).setTitle(t).
 */
package com.brivotix.model;

import zuo.biao.library.base.BaseModel;

public class MenuModel extends BaseModel {

	private int num;//数量
	public int getNum() {
		return num;
	}
	public MenuModel setNum(int num) {
		this.num = num;
		return this;
	}
	
	@Override
	protected boolean isCorrect() {
		// The icon's default of 0 fails this check, so an icon must be set for the model to count
		// as valid.
		return icon > 0;
	}
	
	private int icon;
	public int getIcon() {
		return icon;
	}
	public MenuModel setIcon(int icon) {
		this.icon = icon;
		return this;
	}
	
	
	private String title;
	public String getTitle() {
		return title;
	}
	public MenuModel setTitle(String title) {
		this.title = title;
		return this;
	}
}
