package com.brivotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.fragment.AcademyLessonFragment;
import com.brivotix.fragment.HomeFragment;
import com.brivotix.fragment.MallFragment;
import com.brivotix.fragment.MineFragment;
import com.brivotix.fragment.ShoppingCartFragment;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.Constant;

/**
 * The main screen: five tabs (home, academy, mall, cart, mine) switched by showing one fragment and hiding the
 * others, so each fragment keeps its state and refreshes in onHiddenChanged. The tab shown is Constant.select_tab,
 * read on every resume and new intent: other screens choose a tab by setting it before they come back here.
 */
public class TnIndexActivity extends BBaseActivity implements View.OnClickListener {

    private final Fragment[] fragments = {new HomeFragment(), new AcademyLessonFragment(), new MallFragment(),
            new ShoppingCartFragment(), new MineFragment()};
    private TextView[] tabs;
    /** The tab shown, -1 before the first. */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar: the tabs put their own status-bar spacer on top.
        setContentView(R.layout.activity_tn_index, 2);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_academy), findViewById(R.id.tab_mall),
                findViewById(R.id.tab_cart), findViewById(R.id.tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(this);
            // After a re-creation the fragment manager has brought the tabs' fragments back itself.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        selectTab(Constant.select_tab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(Constant.select_tab);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                selectTab(i);
            }
        }
    }

    /**
     * Shows tab index (0 for a value out of range) and hides the others; a fragment is added the first time its tab
     * is shown.
     */
    public void selectTab(int index) {
        if (index < 0 || index >= fragments.length) {
            index = 0;
        }
        // Kept, so that coming back from another screen stays on this tab.
        Constant.select_tab = index;
        if (index == current) {
            return;
        }
        current = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.blue_main : R.color.black_666666));
            if (i == index) {
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.add(R.id.fl_content, fragments[i], "tab" + i);
                }
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // Now, so that isAdded above is right on the next call.
        transaction.commitNowAllowingStateLoss();
    }
}
