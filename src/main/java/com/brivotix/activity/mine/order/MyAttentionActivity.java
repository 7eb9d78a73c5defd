/*
 * Shows two tabs of followed people. Each tab is a MyAttentionPageFragment that reads which list
 * to show from its "type" argument, and the tabs are wired to a ViewPager through
 * MyAttentionPageAdapter.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.brivotix.R;
import com.brivotix.adapter.MyAttentionPageAdapter;
import com.brivotix.util.BBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionActivity extends BBaseActivity {

    private ImageButton bt_back; // 返回
    private TabLayout tablayout;
    private ViewPager viewPager;
    private String[] title = new String[]{"倾听师", "咨询师"};
    private List<Fragment> mFragmentList = new ArrayList<>();
    private MyAttentionPageFragment fragment_1 = new MyAttentionPageFragment();
    private MyAttentionPageFragment fragment_2 = new MyAttentionPageFragment();
    private MyAttentionPageAdapter pageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tablayout.addTab(tablayout.newTab().setText(title[0]));
        tablayout.addTab(tablayout.newTab().setText(title[1]));
        mFragmentList.add(fragment_1);
        mFragmentList.add(fragment_2);
        // Types start at 1: the first tab gets 1 and the second gets 2, unlike the 0-based state
        // used for mall orders.
        for (int i = 0; i < mFragmentList.size(); i++) {
            setData(mFragmentList.get(i), i + 1);
        }
        pageAdapter = new MyAttentionPageAdapter(getSupportFragmentManager(),mFragmentList,title);
        viewPager.setAdapter(pageAdapter);
        // Links the tab row to the pager so that swiping and tapping stay in step.
        tablayout.setupWithViewPager(viewPager);
    }

    // 配置不同Fragment所需要的参数
    private void setData(Fragment fragment,int i) {
        // Runs before the adapter is built, so each fragment already has its type when it is first
        // shown.
        Bundle args = new Bundle();
        args.putInt("type", i);
        fragment.setArguments(args);
    }


}
