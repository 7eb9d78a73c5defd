/*
 * Shows eight order-status tabs ("全部" through "已取消"), each backed by its own instance of the same
 * order fragment. Each fragment learns which list it is through an int "type" argument equal to
 * its tab index. Tabs, fragments and titles are built in the same order, and setupWithViewPager
 * then ties the tab bar to the pager so that swiping and tapping stay in step.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.brivotix.R;
import com.brivotix.adapter.BookingDoctorOrderPageAdapter;
import com.brivotix.util.BBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BookingDoctorOrderActivity extends BBaseActivity {

    private TabLayout tablayout;
    private ViewPager viewPager;
    private BookingDoctorOrderPageAdapter                   mPageAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * The order of these titles matches the fragment list and the type values 0 to 7, so
     * reordering one means reordering all three.
     */
    private String[]       title         = {"全部", "待付款", "待确认", "待服务", "咨询中", "待评价", "已完成", "已取消"};
    private BookingDoctorOrderFagment mFagment_1 = new BookingDoctorOrderFagment();
    private BookingDoctorOrderFagment mFagment_2 = new BookingDoctorOrderFagment();
    private BookingDoctorOrderFagment mFagment_3 = new BookingDoctorOrderFagment();
    private BookingDoctorOrderFagment mFagment_4 = new BookingDoctorOrderFagment();
    private BookingDoctorOrderFagment mFagment_5= new BookingDoctorOrderFagment();
    private BookingDoctorOrderFagment mFagment_6= new BookingDoctorOrderFagment();
    private BookingDoctorOrderFagment mFagment_7= new BookingDoctorOrderFagment();
    private BookingDoctorOrderFagment mFagment_8= new BookingDoctorOrderFagment();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_doctor_order);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // These tabs are replaced when setupWithViewPager rebuilds the tab bar from the adapter
        // below.
        tablayout.addTab(tablayout.newTab().setText(title[0]));
        tablayout.addTab(tablayout.newTab().setText(title[1]));
        tablayout.addTab(tablayout.newTab().setText(title[2]));
        tablayout.addTab(tablayout.newTab().setText(title[3]));
        tablayout.addTab(tablayout.newTab().setText(title[4]));
        tablayout.addTab(tablayout.newTab().setText(title[5]));
        tablayout.addTab(tablayout.newTab().setText(title[6]));
        tablayout.addTab(tablayout.newTab().setText(title[7]));

        mFragmentList.add(mFagment_1);
        mFragmentList.add(mFagment_2);
        mFragmentList.add(mFagment_3);
        mFragmentList.add(mFagment_4);
        mFragmentList.add(mFagment_5);
        mFragmentList.add(mFagment_6);
        mFragmentList.add(mFagment_7);
        mFragmentList.add(mFagment_8);

        // Types start at 0 here: the "全部" tab gets 0 and "已取消" gets 7, unlike the 1-based
        // numbering on the evaluation screen.
        for (int i = 0;i<mFragmentList.size();i++){
            setData(mFragmentList.get(i),i);
        }
        mPageAdapter = new BookingDoctorOrderPageAdapter(getSupportFragmentManager(),mFragmentList,title);
        viewPager.setAdapter(mPageAdapter);
        // Called after the adapter is set, so the tab bar is populated from the adapter's pages
        // and follows the pager's current page.
        tablayout.setupWithViewPager(viewPager);

    }

    private void setData(Fragment fragment,int data){
        Bundle bundle = new Bundle();
        bundle.putInt("type",data);
        // Arguments must be attached before the fragment is added to a fragment manager; that is
        // why they are set before the adapter is created.
        fragment.setArguments(bundle);
    }
}
