/*
 * Hosts two tabs of course orders, unpaid (待支付) and paid (已支付), each a CurriculumOrderPageFragment
 * inside a ViewPager linked to a TabLayout. Each fragment is given a "state" argument from its
 * position: the first gets 1 and the second gets 2. The fragment sends this value as the order
 * state it lists. The "selectTab" intent extra picks which tab is selected when the screen opens.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.brivotix.R;
import com.brivotix.adapter.CurriculumOrderPageAdapter;
import com.brivotix.util.BBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CurriculumOrderActivity extends BBaseActivity {
    private ImageButton bt_back;
    private TabLayout tablayout;
    private ViewPager viewPager;
    private String[] title = {"待支付", "已支付"};
    private CurriculumOrderPageAdapter mPageAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private CurriculumOrderPageFragment mPageFragment_1 = new CurriculumOrderPageFragment();
    private CurriculumOrderPageFragment mPageFragment_2 = new CurriculumOrderPageFragment();
    /**
     * Tab index to select on open; it must be 0 or 1. Any other value makes getTabAt return null,
     * and select() then throws.
     */
    private int selectTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_order);
        bt_back = findViewById(R.id.bt_back);
        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        selectTab = getIntent().getIntExtra("selectTab", 0);
        tablayout.addTab(tablayout.newTab().setText(title[0]));
        tablayout.addTab(tablayout.newTab().setText(title[1]));
        mFragmentList.add(mPageFragment_1);
        mFragmentList.add(mPageFragment_2);
        mPageAdapter = new CurriculumOrderPageAdapter(getSupportFragmentManager(), mFragmentList, title);
        viewPager.setAdapter(mPageAdapter);
        tablayout.setupWithViewPager(viewPager);
        // 给每个Fragment传递订单状态(从1开始)
        for (int i = 0; i < mFragmentList.size(); i++) {
            setData(mFragmentList.get(i), i + 1);
        }
        tablayout.getTabAt(selectTab).select();
    }

    /**
     * 设置Fragment的订单状态参数
     *
     * @param position 订单状态
     */
    private void setData(Fragment fragment, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", position);
        fragment.setArguments(bundle);
    }
}
