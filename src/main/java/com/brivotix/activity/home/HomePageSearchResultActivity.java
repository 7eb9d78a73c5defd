/*
 * Shows search results across five tabs, where each tab page is one fragment that gets its tab
 * index as a "type" argument, and a ViewPager adapter ties the fragments to the TabLayout. The
 * keyword comes from the launching intent and is copied into the edit box. After that it follows
 * every edit, so getKeyWord gives callers the current text. Pressing the keyboard's search action
 * with a non-empty keyword moves to the first tab and tells the first fragment to search. next
 * lets a caller move to any tab and start that tab's search.
 */
package com.brivotix.activity.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.adapter.MyRecipePageAdapter;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.Utils;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;

public class HomePageSearchResultActivity extends BBaseActivity {

    private XEditText search_index_edit;
    private ImageButton bt_back;
    private TabLayout tablayout;
    private ViewPager viewPager;
    private MyRecipePageAdapter mPageAdapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * The order of these titles must match the order in which fragments are added to
     * mFragmentList, because index i names both tab i and the fragment whose "type" argument is i.
     */
    private String[] title = {"文章", "音频", "视频", "咨询师", "倾听师"};
    private SearchResultFragment_1 mFragment1 = new SearchResultFragment_1();
    private SearchResultFragment_2 mFragment2 = new SearchResultFragment_2();
    private SearchResultFragment_3 mFragment3 = new SearchResultFragment_3();
    private SearchResultFragment_4 mFragment4 = new SearchResultFragment_4();
    private SearchResultFragment_5 mFragment5 = new SearchResultFragment_5();
    /**
     * Becomes null, not empty, when the intent carries no "keyWord" extra, which is why the checks
     * below test for null first.
     */
    private String keyWord = "";

    public String getKeyWord() {
        return keyWord;
    }

    /**
     * Public flag that turns true once a non-empty keyword is present, from the intent or from a
     * keyboard search, and is never set back to false here.
     */
    public boolean roll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_search_result);
        bt_back = findViewById(R.id.bt_back);
        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        search_index_edit = findViewById(R.id.search_index_edit);

        keyWord = getIntent().getStringExtra("keyWord");
        search_index_edit.setText(keyWord);

        if (keyWord != null && !keyWord.isEmpty()) {
            roll = true;
        }

        // These hand-made tabs are temporary, since setupWithViewPager below removes all tabs and
        // rebuilds them from the adapter.
        tablayout.addTab(tablayout.newTab().setText(title[0]));
        tablayout.addTab(tablayout.newTab().setText(title[1]));
        tablayout.addTab(tablayout.newTab().setText(title[2]));
        tablayout.addTab(tablayout.newTab().setText(title[3]));
        tablayout.addTab(tablayout.newTab().setText(title[4]));

        mFragmentList.add(mFragment1);
        mFragmentList.add(mFragment2);
        mFragmentList.add(mFragment3);
        mFragmentList.add(mFragment4);
        mFragmentList.add(mFragment5);

        // Arguments are set here, before the adapter hands the fragments to the fragment manager,
        // and each fragment receives its list index, 0 through 4, as "type".
        for (int i = 0; i < mFragmentList.size(); i++) {
            setData(mFragmentList.get(i), i);
        }

        mPageAdapter = new MyRecipePageAdapter(getSupportFragmentManager(), mFragmentList, title);
        viewPager.setAdapter(mPageAdapter);
        tablayout.setupWithViewPager(viewPager);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageSearchResultActivity.this.finish();
            }
        });
        search_index_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps keyWord in step with the box, so the search action and getKeyWord see what
                // was typed rather than the value from the intent.
                keyWord = editable.toString();
            }
        });
        search_index_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box only shows a toast, and returning false leaves the action
                    // unhandled.
                    if (keyWord == null || keyWord.equals("")) {
                        Toast.makeText(HomePageSearchResultActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    Utils.hideBottomUIMenu(HomePageSearchResultActivity.this);
                    roll = true;
                    // A new search always starts from the first tab, whichever tab is showing.
                    tablayout.getTabAt(0).select();
                    mFragment1.startSeach();
                    return true;
                }
                return false;
            }
        });
    }

    private void setData(Fragment mFragment, int type) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", type);
        mFragment.setArguments(mBundle);
    }

    public void goFirstTab() {
        tablayout.getTabAt(0).select();
    }

    /**
     * nextTab must be 0 to 4, because getTabAt returns null outside the tab count and select would
     * then throw before the switch runs.
     */
    public void next(int nextTab) {
        tablayout.getTabAt(nextTab).select();
        switch (nextTab) {
            case 0:
                mFragment1.startSeach();

                break;
            case 1:
                mFragment2.startSeach();

                break;
            case 2:
                mFragment3.startSeach();

                break;
            case 3:
                mFragment4.startSeach();

                break;
            case 4:
                mFragment5.startSeach();

                break;
            default:
                break;
        }
    }

}
