package com.brivotix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import zuo.biao.library.base.BaseView;

/**
 * FrameLayout that hosts one BaseView, so a list item view can also be placed in a layout file
 * (ZBLibrary demo base of UserViewLayout). Subclasses build their BaseView in init and pass it to
 * createView.
 */
public class BaseViewLayout<T> extends FrameLayout {
    protected BaseView<T> bv;

    public BaseViewLayout(Context context) {
        this(context, null);
    }

    public BaseViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init((Activity) context);
    }

    protected void init(Activity context) {
    }

    public void createView(BaseView<T> bv) {
        this.bv = bv;
        removeAllViews();
        addView(bv.createView());
    }
}
