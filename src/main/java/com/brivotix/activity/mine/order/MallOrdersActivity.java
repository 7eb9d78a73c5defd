/*
 * Shows the user's mall orders as five tabs, each backed by an OrderFragment that learns which
 * order state to list from its "state" argument. initData builds the fragments, their arguments,
 * the pager and the tabs, and can open on the tab given by the "type" intent extra. onResume asks
 * the fragment on screen to reload.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.brivotix.R;
import com.brivotix.adapter.OrderPagerAdapter;
import com.brivotix.util.BBaseActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class MallOrdersActivity extends BBaseActivity {

    private ImageButton bt_back; // 返回


    private OrderFragment mOrderFragment_1 = new OrderFragment();
    private OrderFragment mOrderFragment_2 = new OrderFragment();
    private OrderFragment mOrderFragment_3 = new OrderFragment();
    private OrderFragment mOrderFragment_4 = new OrderFragment();
    private OrderFragment mOrderFragment_5 = new OrderFragment();
    private OrderFragment mOrderFragment_6 = new OrderFragment();
    private OrderFragment mOrderFragment_7 = new OrderFragment();
    private List<Fragment> mFragments = new ArrayList<Fragment>();


    //tab
    private TabLayout order_tabLayout;
    private ViewPager order_viewPage;
    private String[] mTitles = {"全部", "待付款", "待发货", "待收货", "待评价"};
    private OrderPagerAdapter mPagerAdapter;

    /**
     * Tab index to open on, from 0 to 4; -1 keeps the first tab, and any other value makes
     * getTabAt return null.
     */
    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_orders);
        type = getIntent().getIntExtra("type",-1);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        order_tabLayout = (TabLayout) findViewById(R.id.order_tabLayout);
        order_viewPage = (ViewPager) findViewById(R.id.order_viewPage);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initData();


    }

    private void initData() {
        mFragments.add(mOrderFragment_1);
        mFragments.add(mOrderFragment_2);
        mFragments.add(mOrderFragment_3);
        mFragments.add(mOrderFragment_4);
        mFragments.add(mOrderFragment_5);

        // Each fragment gets a state equal to its position. 0 is all orders, 1 awaiting payment, 2
        // awaiting shipment, 3 awaiting receipt and 4 awaiting review, matching mTitles.
        for (int i=0;i<mFragments.size();i++){
            setData(mFragments.get(i),i);
        }

        order_tabLayout.addTab(order_tabLayout.newTab().setText(mTitles[0]));
        order_tabLayout.addTab(order_tabLayout.newTab().setText(mTitles[1]));
        order_tabLayout.addTab(order_tabLayout.newTab().setText(mTitles[2]));
        order_tabLayout.addTab(order_tabLayout.newTab().setText(mTitles[3]));
        order_tabLayout.addTab(order_tabLayout.newTab().setText(mTitles[4]));

        // setupWithViewPager rebuilds the tab row from this adapter, so mTitles and mFragments
        // must stay in the same order.
        mPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        order_viewPage.setAdapter(mPagerAdapter);
        order_tabLayout.setupWithViewPager(order_viewPage);
        if (type != -1){
            order_tabLayout.getTabAt(type).select();//默认显示角标
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only the visible page reloads; the cast holds because every entry in mFragments is an
        // OrderFragment.
        int item = order_viewPage.getCurrentItem();
        ((OrderFragment)mFragments.get(item)).freshData();
    }

    // 配置不同Fragment所需要的参数
    private void setData(Fragment fragment,int i) {
        // Arguments have to be set before a fragment is attached, so this runs before the adapter
        // is created.
        Bundle args = new Bundle();
        args.putInt("state", i);
        fragment.setArguments(args);
    }

    @Override
    public void onNext(String response, String api) {
        super.onNext(response, api);
    }


    @Override
    public void onError(ApiException e, String api) {
        super.onError(e, api);

    }
}
