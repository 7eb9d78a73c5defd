/*
 * Wraps a UserView so it can be placed in XML layouts as a view: init builds the UserView from the
 * Activity it receives and hands it to the base class's createView, which owns it from then on.
 */
package com.brivotix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.brivotix.model.User;

/**
 * 封装UserView的布局
 */
public class UserViewLayout extends BaseViewLayout<User> {

	public UserViewLayout(Context context) {
		super(context);		
	}

	public UserViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

	public UserViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
	}


	/**初始化
	 */
	@Override
	protected void init(Activity context) {
		super.init(context);

		UserView userView = new UserView(context, null);
		createView(userView);
	}
}
