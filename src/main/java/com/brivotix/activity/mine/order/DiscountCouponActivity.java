/*
 * Shows three coupon tabs, unused (未使用), used (已使用) and expired (已过期), each a
 * DiscountCouponFragment in a ViewPager linked to a TabLayout. Each fragment gets a "type"
 * argument from its position, 1 to 3, before the adapter is attached. The screen always opens on
 * the first tab.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.brivotix.R;
import com.brivotix.adapter.DiscountCouponAdapter;
import com.brivotix.util.BBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DiscountCouponActivity extends BBaseActivity {
    private ImageButton bt_back;
    private TabLayout tablayout;
    private ViewPager viewPager;
    private String[] title = {"未使用", "已使用", "已过期"};
    private DiscountCouponAdapter mPageAdapter;
    DiscountCouponFragment mDiscountCouponFragment_1 = new DiscountCouponFragment();
    DiscountCouponFragment mDiscountCouponFragment_2 = new DiscountCouponFragment();
    DiscountCouponFragment mDiscountCouponFragment_3 = new DiscountCouponFragment();
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_coupon);
        bt_back = findViewById(R.id.bt_back);
        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        tablayout.addTab(tablayout.newTab().setText(title[0]));
        tablayout.addTab(tablayout.newTab().setText(title[1]));
        tablayout.addTab(tablayout.newTab().setText(title[2]));
        mFragmentList.add(mDiscountCouponFragment_1);
        mFragmentList.add(mDiscountCouponFragment_2);
        mFragmentList.add(mDiscountCouponFragment_3);
        // Position i gets type i + 1. Index 0 (unused) gets type 1, and index 2 (expired) gets
        // type 3.
        for (int i = 0; i < mFragmentList.size(); i++) {
            setData(mFragmentList.get(i), i + 1);
        }
        mPageAdapter = new DiscountCouponAdapter(getSupportFragmentManager(), mFragmentList, title);
        viewPager.setAdapter(mPageAdapter);
        tablayout.setupWithViewPager(viewPager);
    }

    /**
     * The key here is "type", unlike the "state" key used on the course order screen.
     */
    private void setData(Fragment fragment, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        fragment.setArguments(bundle);
    }
}
