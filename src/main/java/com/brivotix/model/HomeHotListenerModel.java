/*
 * Holds one listener entry's display data (avatar, name, served count, specialty title and an
 * online flag), each field read and written through plain getters and setters.
 */
package com.brivotix.model;

import zuo.biao.library.base.BaseModel;

public class HomeHotListenerModel extends BaseModel{

	private int avatar;//头像
	private String name;//名字
	private String served;//服务病人数
	private String academyTitle;//专科标题
	/**
	 * Starts false until setOnline(true) is called.
	 */
	private boolean isOnline = false;//是否在线
	@Override
	protected boolean isCorrect() {
		// Only the name decides validity, so a model with every other field unset still passes.
		return name != null;
	}

	public int getAvatar() {
		return avatar;
	}
	public void setAvatar(int avatar) {
		this.avatar = avatar;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getServed() {
		return served;
	}
	public void setServed(String served) {
		this.served = served;
	}
	public String getAcademyTitle() {
		return academyTitle;
	}
	public void setAcademyTitle(String academyTitle) {
		this.academyTitle = academyTitle;
	}
	public boolean isOnline() {
		return isOnline;
	}
	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}
	

}
