/*
 * A search screen with one tab per content kind, each backed by a SearchResultFragment whose
 * "text" argument holds the tab title. onCreate runs initView, initData and initEvent in that
 * order, because the later steps use the views the first one finds. The keyboard's search action
 * hides the keyboard and logs the query. After layout, reflex resizes each tab to its text width
 * and spaces the tabs with margins.
 */
package com.brivotix.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.brivotix.R;
import com.brivotix.fragment.SearchResultFragment;
import com.luck.picture.lib.tools.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.NewBaseActivity;
import zuo.biao.library.ui.TabFragmentAdapter;
import zuo.biao.library.util.Log;

public class TnSearchResultActivity extends NewBaseActivity {
    private List<Fragment> mFragments;
    private TabFragmentAdapter mTabFragmentAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private EditText editText;
    /**
     * The number of titles sets how many fragments and tabs are created.
     */
    private String[] mTitles = new String[]{"文章", "音频", "视频", "咨询师", "倾听师"};
    private int mIndex = 0;

    public static Intent createIntent(Context context) {
        return new Intent(context, TnSearchResultActivity.class);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        editText = (EditText) findViewById(R.id.search_result_edit);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // A zero height hides the selected-tab underline.
        mTabLayout.setSelectedTabIndicatorHeight(0);
    }

    @Override
    public void initData() {
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            SearchResultFragment fragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("text", mTitles[i]);
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }
        mTabFragmentAdapter = new TabFragmentAdapter(mFragments, mTitles, getSupportFragmentManager(), context);
        // A limit of 6 exceeds the 5 pages, so every fragment stays alive across tab switches.
        mViewPager.setOffscreenPageLimit(6);
        mViewPager.setAdapter(mTabFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // Tabs and their titles come from the adapter, so this must follow setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
        // The first color is for unselected tabs and the second for the selected tab.
        mTabLayout.setTabTextColors(getResources().getColor(R.color.search_tab2), getResources().getColor(R.color.search_tab1));
        // Runs after setupWithViewPager so that the tab views exist.
        reflex(mTabLayout);
    }

    @Override
    public void initEvent() {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(editText);
                Log.d("===============", editText.getText().toString());
                // Returning true consumes the search action; other actions fall through to default
                // handling.
                return true;
            }
            return false;
        });
        findViewById(R.id.search_back).setOnClickListener(v -> {
            onBackPressed();
            finish();
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) (v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
    }

    /**
     * 反射代码动态修改下划线宽度，兼容性不好。
     */
    public void reflex(final TabLayout tabs) {
        // Posting defers the work until after layout, when getWidth is more likely to be non-zero.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabs.getChildAt(0);

                    int dp10 = ScreenUtils.dip2px(tabs.getContext(), 10);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // Zero padding keeps the tab exactly as wide as its text.
                        tabView.setPadding(0, 0, 0, 0);

                        //因为想要的效果是字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED specs, giving the text's natural
                            // width before it has been laid out.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距为10dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // For example, 84 px of text at density 3 (dp10 = 30 px) takes 84 + 30 +
                        // 30 = 144 px in the strip.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
