/*
 * Hosts four footprint pages in a ViewPager tied to a TabLayout, with one MyFootprintPageFragment
 * per tab. Each fragment receives its category through a "state" argument numbered 1 to 4 in tab
 * order. A shared bottom bar, holding a select-all box and a delete action, always works on
 * whichever page is current, and the compile button toggles that page's select mode. Changing or
 * settling pages closes select mode and hides the bar. Page fragments call hide after a successful
 * deletion to close it the same way.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.adapter.MyFootprintPageAdapter;
import com.brivotix.util.BBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyFootprintActivity extends BBaseActivity implements View.OnClickListener {
    /**
     * The pager adapter receives these titles together with mFragmentList, so index order must
     * match that list.
     */
    private String[] title = {"文章", "音频", "视频", "课程"};
    private ImageButton bt_back;
    private TabLayout tablayout;
    private ViewPager viewPager;
    private CheckBox bt_check;
    private TextView bt_delete;
    private TextView bt_compile;
    private MyFootprintPageAdapter mPageAdapter;
    private RelativeLayout select_layout;
    /**
     * Position of the page that was current before the latest selection. onPageSelected uses it to
     * close that page's select mode, then stores the new position.
     */
    private int mSelectPage = 0;

    /**
     * Order matters here: position i holds the fragment whose state argument is i + 1.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private MyFootprintPageFragment mMyFootprintPageFragment_1 = new MyFootprintPageFragment();//文章--1
    private MyFootprintPageFragment mMyFootprintPageFragment_2 = new MyFootprintPageFragment();//音频--2
    private MyFootprintPageFragment mMyFootprintPageFragment_3 = new MyFootprintPageFragment();//视频--3
    private MyFootprintPageFragment mMyFootprintPageFragment_4 = new MyFootprintPageFragment();//课程--4


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_footprint);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_compile = (TextView) findViewById(R.id.bt_compile);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        select_layout = (RelativeLayout) findViewById(R.id.select_layout);
        bt_delete = (TextView) findViewById(R.id.bt_delete);
        bt_check = (CheckBox) findViewById(R.id.bt_check);

        bt_compile.setOnClickListener(this);
        bt_delete.setOnClickListener(this);

        tablayout.addTab(tablayout.newTab().setText(title[0]));
        tablayout.addTab(tablayout.newTab().setText(title[1]));
        tablayout.addTab(tablayout.newTab().setText(title[2]));
        tablayout.addTab(tablayout.newTab().setText(title[3]));

        mFragmentList.add(mMyFootprintPageFragment_1);
        mFragmentList.add(mMyFootprintPageFragment_2);
        mFragmentList.add(mMyFootprintPageFragment_3);
        mFragmentList.add(mMyFootprintPageFragment_4);
        // The arguments must be set before the fragments are attached, because each fragment reads
        // "state" in onCreateView. For example, the third fragment gets state 3.
        for (int i = 0; i < mFragmentList.size(); i++) {
            setData(mFragmentList.get(i), i + 1);
        }


        mPageAdapter = new MyFootprintPageAdapter(getSupportFragmentManager(), mFragmentList, title);
        viewPager.setAdapter(mPageAdapter);
        tablayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Leave select mode on the page that was shown before this one.
                MyFootprintPageFragment fragment = (MyFootprintPageFragment) mFragmentList.get(mSelectPage);
                select_layout.setVisibility(View.GONE);
                fragment.showSelect(false);
                bt_compile.setText("编辑");
                mSelectPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Also closes select mode on the current item while the pager settles after a
                // swipe, including a swipe that returns to the same page.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    MyFootprintPageFragment fragment = (MyFootprintPageFragment) mFragmentList.get(viewPager.getCurrentItem());
                    select_layout.setVisibility(View.GONE);
                    fragment.showSelect(false);
                    bt_compile.setText("编辑");
                }
            }
        });

        bt_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all applies only to the page currently shown. The other pages keep their
                // own flags.
                MyFootprintPageFragment fragment = (MyFootprintPageFragment) mFragmentList.get(viewPager.getCurrentItem());
                fragment.selectAll(isChecked);

            }
        });
    }

    /**
     * Stores the 1-based category under "state". The fragment reads it and sends it as its request
     * type and as its reply-key suffix.
     */
    private void setData(Fragment fragment, int data) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", data);
        fragment.setArguments(bundle);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_compile:
                MyFootprintPageFragment fragment = (MyFootprintPageFragment) mFragmentList.get(viewPager.getCurrentItem());
                // A visible bar means select mode is on. Pressing again closes it and deletes
                // whatever is selected on this page; otherwise it opens select mode.
                if (select_layout.getVisibility() == View.VISIBLE) {
                    select_layout.setVisibility(View.GONE);
                    fragment.showSelect(false);
                    fragment.deleteFoot();
                    bt_compile.setText("编辑");
                } else {
                    select_layout.setVisibility(View.VISIBLE);
                    bt_compile.setText("完成");
                    fragment.showSelect(true);

                }
                break;
            case R.id.bt_delete:
                // Deletes the current page's selection without leaving select mode itself. The
                // fragment calls hide once the server confirms the deletion.
                MyFootprintPageFragment fragment1 = (MyFootprintPageFragment) mFragmentList.get(viewPager.getCurrentItem());
                fragment1.deleteFoot();
                break;
        }
    }

    /**
     * Called by a page fragment after a successful deletion. It acts on the pager's current item
     * rather than on the calling fragment.
     */
    public void hide() {
        MyFootprintPageFragment fragment = (MyFootprintPageFragment) mFragmentList.get(viewPager.getCurrentItem());
        select_layout.setVisibility(View.GONE);
        fragment.showSelect(false);
        bt_compile.setText("编辑");
    }
}
