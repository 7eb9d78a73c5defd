/*
 * Builds the prescription screen from four tabs titled by title. Each tab is backed by a
 * MyRecipePageFragment whose "state" argument is its tab index, 0 to 3. All pages are shown
 * through MyRecipePageAdapter in a ViewPager bound to the TabLayout. Each fragment fetches its own
 * prescription list for that state, and the activity only wires pages and tabs together.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;

import com.brivotix.R;
import com.brivotix.adapter.MyRecipePageAdapter;
import com.brivotix.util.BBaseActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的处方
 */

public class MyRecipeActivity extends BBaseActivity {
    private ImageButton bt_back;
    private TabLayout tablayout;
    private ViewPager viewPager;
    /**
     * Tab order sets the state each page asks for; title[1] maps to state 1.
     */
    private String[] title = {"全部", "待处理", "处理中", "已处理"};
    private MyRecipePageAdapter mPageAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private MyRecipePageFragment mMyRecipePageFragment_1 = new MyRecipePageFragment();
    private MyRecipePageFragment mMyRecipePageFragment_2 = new MyRecipePageFragment();
    private MyRecipePageFragment mMyRecipePageFragment_3 = new MyRecipePageFragment();
    private MyRecipePageFragment mMyRecipePageFragment_4 = new MyRecipePageFragment();
    private RecyclerView recipe_details_list;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recipe);
        bt_back = findViewById(R.id.bt_back);
        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        tablayout.addTab(tablayout.newTab().setText(title[0]));
        tablayout.addTab(tablayout.newTab().setText(title[1]));
        tablayout.addTab(tablayout.newTab().setText(title[2]));
        tablayout.addTab(tablayout.newTab().setText(title[3]));
        mFragmentList.add(mMyRecipePageFragment_1);
        mFragmentList.add(mMyRecipePageFragment_2);
        mFragmentList.add(mMyRecipePageFragment_3);
        mFragmentList.add(mMyRecipePageFragment_4);
        // Each fragment's arguments are set before the adapter is created, since the fragment
        // reads "state" when it first builds its view.
        for (int i = 0; i < mFragmentList.size(); i++) {
            setData(mFragmentList.get(i), i);
        }
        mPageAdapter = new MyRecipePageAdapter(getSupportFragmentManager(), mFragmentList, title);
        viewPager.setAdapter(mPageAdapter);
        // setupWithViewPager rebuilds the tabs from the pager's adapter, so the titles that reach
        // the screen come through MyRecipePageAdapter.
        tablayout.setupWithViewPager(viewPager);
        refreshLayout=findViewById(R.id.refreshLayout);
    }

    /**
     * The key is "state" here, not "type" as on the liked screen, matching what
     * MyRecipePageFragment reads.
     */
    private void setData(Fragment fragment, int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", i);
        fragment.setArguments(bundle);
    }
}
