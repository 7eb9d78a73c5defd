/*
 * Wraps a single int type with a setter that returns this for chaining.
 */
package com.brivotix.model;

import zuo.biao.library.base.BaseModel;

/**模型类
 */
public class ShoppingCatCommodityModel extends BaseModel {
	private int type;
	@Override
	protected boolean isCorrect() {
		// Returns false whatever type holds.
		return false;
	}
	public int getType() {
		return type;
	}
	public ShoppingCatCommodityModel setType(int type) {
		this.type = type;
		return this;
	}


}
