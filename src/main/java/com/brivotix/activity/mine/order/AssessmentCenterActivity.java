/*
 * Shows two tabs, "待评价" and "已评价", each backed by its own instance of the same page fragment,
 * which tells them apart only by the "type" argument, 1 or 2. The arguments are set before the
 * adapter is created, and setupWithViewPager then links the tab bar to the pager. setTab_1 and
 * setTab_2 are public so other code can rename the two tabs after creation.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.brivotix.R;
import com.brivotix.adapter.AssessmentCenterPageAdapter;
import com.brivotix.adapter.AssessmentCenterPageFragment;
import com.brivotix.util.BBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AssessmentCenterActivity extends BBaseActivity {

    private ImageButton bt_back;

    private TabLayout tablayout;
    private ViewPager viewPager;
    private AssessmentCenterPageAdapter mPageAdapter;
    private String[] appraise = {"待评价","已评价"};
    private List<Fragment> mFragmentList = new ArrayList<>();
    AssessmentCenterPageFragment mAssessmentCenterPageFragment_1 = new AssessmentCenterPageFragment();
    AssessmentCenterPageFragment mAssessmentCenterPageFragment_2 = new AssessmentCenterPageFragment();
    private TabLayout.Tab                           mTab_1;
    private TabLayout.Tab                           mTab_2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_center);
        bt_back = (ImageButton) findViewById(R.id.bt_back);

        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        mTab_1 = tablayout.newTab().setText(appraise[0]);
        mTab_2 = tablayout.newTab().setText(appraise[1]);

        tablayout.addTab(mTab_1);
        tablayout.addTab(mTab_2);

        mFragmentList.add(mAssessmentCenterPageFragment_1);
        mFragmentList.add(mAssessmentCenterPageFragment_2);

        // Types start at 1, so the first tab's fragment gets 1 and the second gets 2.
        for (int i = 0;i<mFragmentList.size();i++){
            setData(mFragmentList.get(i),i+1);
        }

        mPageAdapter = new AssessmentCenterPageAdapter(getSupportFragmentManager(),mFragmentList,appraise);
        viewPager.setAdapter(mPageAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the two tabs added above are
        // replaced by ones the adapter supplies.
        tablayout.setupWithViewPager(viewPager);
    }

    //改变表头名称
    public void setTab_1(String tab_1){
        // Relies on onCreate having built the tabs; it renames whatever tab is at index 0 at call
        // time.
        tablayout.getTabAt(0).setText(tab_1);
    }

    public void setTab_2(String tab_2){
        tablayout.getTabAt(1).setText(tab_2);
    }

    //fragment传值
    private void setData(Fragment fragment,int data){
        Bundle bundle = new Bundle();
        bundle.putInt("type",data);
        // Arguments are attached before the fragment is handed to the adapter, so they are in
        // place when the fragment is created.
        fragment.setArguments(bundle);
    }

}
