/*
 * Builds a four-tab liked-items screen with one MyLikePageFragment per title in like. Each
 * fragment gets its tab index as the "type" argument, and all are handed with the titles to
 * MyLikePageAdapter inside a ViewPager. The TabLayout is then bound to the pager so tabs and pages
 * move together, and each fragment loads its own list for its type.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.brivotix.R;
import com.brivotix.adapter.MyLikePageAdapter;
import com.brivotix.util.BBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyLikeActivity extends BBaseActivity{
    private ImageButton bt_back;

    private TabLayout tablayout;
    private ViewPager viewPager;
    /**
     * Tab titles; their order fixes each page's type value, 0 to 3, so adding a title needs a
     * matching fragment.
     */
    private String[] like = {"全部", "文章", "视频", "音频"};
    private List<Fragment> mFragmentList = new ArrayList<>();
    MyLikePageAdapter mPageAdapter;
    private MyLikePageFragment mMyLikePageFragment_1 = new MyLikePageFragment();
    private MyLikePageFragment mMyLikePageFragment_2 = new MyLikePageFragment();
    private MyLikePageFragment mMyLikePageFragment_3 = new MyLikePageFragment();
    private MyLikePageFragment mMyLikePageFragment_4 = new MyLikePageFragment();
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_like);
    bt_back = findViewById(R.id.bt_back);
    tablayout = findViewById(R.id.tablayout);
    viewPager = findViewById(R.id.viewPager);
    tablayout.addTab(tablayout.newTab().setText(like[0]));
    tablayout.addTab(tablayout.newTab().setText(like[1]));
    tablayout.addTab(tablayout.newTab().setText(like[2]));
    tablayout.addTab(tablayout.newTab().setText(like[3]));
    mFragmentList.add(mMyLikePageFragment_1);
    mFragmentList.add(mMyLikePageFragment_2);
    mFragmentList.add(mMyLikePageFragment_3);
    mFragmentList.add(mMyLikePageFragment_4);
    // Arguments are set before the adapter is created, because each fragment reads "type" when it
    // builds its view.
    for (int i=0;i<mFragmentList.size();i++){
      setData(mFragmentList.get(i),i);
    }
    mPageAdapter = new MyLikePageAdapter(getSupportFragmentManager(), mFragmentList, like);
    viewPager.setAdapter(mPageAdapter);
    tablayout.setupWithViewPager(viewPager);
  }

    /**
     * Stores the position as "type"; for the third fragment i is 2, so that page later requests
     * type 2.
     */
    private void setData(Fragment fragment, int i) {
      Bundle bundle = new Bundle();
      bundle.putInt("type",i);
      fragment.setArguments(bundle);
    }
  }
