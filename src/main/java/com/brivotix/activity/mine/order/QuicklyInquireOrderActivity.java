/*
 * Hosts eight order-list tabs in a ViewPager, one QuicklyInquireOrderPageFragment per status
 * title. Before the pager adapter is built, each fragment gets a "state" argument equal to its
 * position. The TabLayout is then linked to the pager.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.brivotix.R;
import com.brivotix.adapter.QuicklyInquireOrderPageAdapter;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class QuicklyInquireOrderActivity extends BBaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPage;
    private ImageButton bt_back;
    private QuicklyInquireOrderPageAdapter mPageAdapter;

    /**
     * Titles in tab order; a title's index is the state value its fragment receives, e.g. the
     * sixth title, at index 5, gives state 5.
     */
    private String[] title = {"全部", "待付款", "待确认", "待服务", "咨询中", "待评价", "已完成", "已取消"};

    private List<Fragment> mFragmentList = new ArrayList<>();
    private QuicklyInquireOrderPageFragment mPageFragment_1 = new QuicklyInquireOrderPageFragment();
    private QuicklyInquireOrderPageFragment mPageFragment_2 = new QuicklyInquireOrderPageFragment();
    private QuicklyInquireOrderPageFragment mPageFragment_3 = new QuicklyInquireOrderPageFragment();
    private QuicklyInquireOrderPageFragment mPageFragment_4 = new QuicklyInquireOrderPageFragment();
    private QuicklyInquireOrderPageFragment mPageFragment_5 = new QuicklyInquireOrderPageFragment();
    private QuicklyInquireOrderPageFragment mPageFragment_6 = new QuicklyInquireOrderPageFragment();
    private QuicklyInquireOrderPageFragment mPageFragment_7 = new QuicklyInquireOrderPageFragment();
    private QuicklyInquireOrderPageFragment mPageFragment_8 = new QuicklyInquireOrderPageFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickly_inquire_order);
        bt_back = findViewById(R.id.bt_back);
        tabLayout = findViewById(R.id.tabLayout);
        viewPage = findViewById(R.id.viewPage);
        // setupWithViewPager at the end clears these tabs and creates new ones from the pager
        // adapter.
        tabLayout.addTab(tabLayout.newTab().setText(title[0]));
        tabLayout.addTab(tabLayout.newTab().setText(title[1]));//待付款
        tabLayout.addTab(tabLayout.newTab().setText(title[2]));//待确认
        tabLayout.addTab(tabLayout.newTab().setText(title[3]));//待服务
        tabLayout.addTab(tabLayout.newTab().setText(title[4]));//咨询中
        tabLayout.addTab(tabLayout.newTab().setText(title[5]));
        tabLayout.addTab(tabLayout.newTab().setText(title[6]));
        tabLayout.addTab(tabLayout.newTab().setText(title[7]));

        Utils.checkLoginStatus();
        mFragmentList.add(mPageFragment_1);
        mFragmentList.add(mPageFragment_2);
        mFragmentList.add(mPageFragment_3);
        mFragmentList.add(mPageFragment_4);
        mFragmentList.add(mPageFragment_5);
        mFragmentList.add(mPageFragment_6);
        mFragmentList.add(mPageFragment_7);
        mFragmentList.add(mPageFragment_8);
        // Arguments are set before the fragments reach the adapter and the fragment manager,
        // because setArguments must come before a fragment is attached.
        for(int i=0; i<mFragmentList.size();i++){
            setData(mFragmentList.get(i), i);
        }
        mPageAdapter = new QuicklyInquireOrderPageAdapter(getSupportFragmentManager(), mFragmentList, title);
        viewPage.setAdapter(mPageAdapter);
        // Links the tabs and the pager, so selecting a tab turns the page and swiping selects the
        // tab.
        tabLayout.setupWithViewPager(viewPage);
    }

    /**
     * Puts the tab position under "state" in a new Bundle, which replaces any arguments the
     * fragment already had.
     */
    private void setData(Fragment fragment, int currentItem) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", currentItem);
        fragment.setArguments(bundle);
    }
}
