/*
 * Inflates a simple page with a title bar and a status-bar spacer whose background colours are set
 * together.
 */
package com.brivotix.fragment;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotix.R;

public class SimpleFragment extends Fragment {
    private TextView mTvTitle;
    private View mFakeStatusBar;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragement_simple, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvTitle =view.findViewById(R.id.tv_title);
        // Both views are looked up here, so setTvTitleBackgroundColor only works after
        // onViewCreated has run; before that both fields are null.
        mFakeStatusBar = view.findViewById(R.id.fake_status_bar);
    }

    /**设置标题栏和状态栏占位的背景色
     * @param color 背景色
     */
    public void setTvTitleBackgroundColor(@ColorInt int color){
        mTvTitle.setBackgroundColor(color);
        mFakeStatusBar.setBackgroundColor(color);
    }
}
