/*
 * Search entry screen: the user types a keyword or taps a hot or history tag, and each path ends
 * in next, which opens the results activity with that keyword. History is kept in the
 * "MallHistorySearchWords" preference as a JSON array string. Typed searches add to it, the clean
 * button sets it to an empty string, and onResume rebuilds the history tags from it. Server
 * replies arrive in onNext, keyed by method name.
 */
package com.brivotix.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mall.entity.ShoppSearchHistroyWordEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppSearcherActivity extends BBaseActivity {
    private List<String> hotSearchWordsList = new ArrayList<>();
    /**
     * Filled from a server reply, or by getHistoryWords, which replaces it with the parsed
     * preference whenever that preference is non-empty.
     */
    private List<String> historyWordsSearchWordsList = new ArrayList<>();
    private TagFlowLayout hot_flowlayout, history_flowlayout;
    private View mViewNeedOffset;
    private TextView bt_close, bt_clean_history;

    /**
     * A factory for starting this screen; the intent carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ShoppSearcherActivity.class);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shopp, 2);
        bt_close = findViewById(R.id.bt_close);
        mViewNeedOffset = findViewById(R.id.view_need_offset);
        hot_flowlayout = findViewById(R.id.hot_flowlayout);
        history_flowlayout = findViewById(R.id.history_flowlayout);
        bt_clean_history = findViewById(R.id.bt_clean_history);

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_clean_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string is the stored form of no history, and getHistoryWords checks for
                // exactly that value.
                SPUtils.setParam("MallHistorySearchWords", "");
                showhistoryWords();
            }
        });
        initData();
        initEvent();
    }

    /**
     * History is redrawn on every resume, so a keyword saved just before the results screen opened
     * is listed after coming back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showhistoryWords();
    }

    /**
     * Returns a new mutable set: empty for an empty preference, otherwise the parsed array with
     * duplicates dropped. A HashSet keeps no insertion order, so tag order can differ from the
     * order the words were saved in.
     */
    private Set<String> getHistoryWords() {
        String mall_seaches_words = (String) SPUtils.getParam("MallHistorySearchWords", "");
        if (mall_seaches_words.equals("")) {
            return new HashSet<>();
        } else {
            historyWordsSearchWordsList = JSON.parseArray(mall_seaches_words, String.class);
            return new HashSet<>(historyWordsSearchWordsList);
        }
    }

    /**
     * Reads, changes and writes back the whole stored set. Searching an existing keyword again
     * leaves the set unchanged, and the set keeps growing with each new word until it is cleaned.
     */
    private void saveHistoryWords(String keyword) {
        Set<String> historyWords = getHistoryWords();
        historyWords.add(keyword);
        SPUtils.setParam("MallHistorySearchWords", JSON.toJSONString(historyWords));
    }

    public void initData() {
        hot_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Hot tags index hotSearchWordsList, the same list that showHotWords hands to its
                // adapter, so positions line up.
                next(hotSearchWordsList.get(position));
                return true;
            }
        });
        history_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped position is looked up in the adapter that drew the tags, so the
                // searched word matches the tapped tag.
                next((String) history_flowlayout.getAdapter().getItem(position));
                return true;
            }
        });
    }

    @Override
    public void onNext(String resulet, String mehtod) {
        try {
            JSONObject object = new JSONObject(resulet);
            if (object.getInt("code") == 1) {
                // Rebuilds the list from the server's keyWord values; showhistoryWords then
                // redraws the tags from the preference through getHistoryWords.
                if (mehtod.equals("shoppHistorySearchWords")) {
                    ShoppSearchHistroyWordEntity mEntity = zuo.biao.library.util.JSON.parseObject(resulet, ShoppSearchHistroyWordEntity.class);
                    historyWordsSearchWordsList.clear();
                    for (int i = 0; i < mEntity.getObject().size(); i++) {
                        historyWordsSearchWordsList.add(mEntity.getObject().get(i).getKeyWord());
                    }
                    showhistoryWords();
                }
                // Once a clean request succeeds, the history is requested again, so the reply
                // above reloads the list.
                if (mehtod.equals("cleanShoppHistorySearch")) {
                    mApi.shoppHistorySearchWords();
                }
            } else {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tag is a TextView inflated without being attached, and the flow layout adds it itself.
     */
    private void showHotWords() {
        hot_flowlayout.setAdapter(new TagAdapter<String>(hotSearchWordsList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(ShoppSearcherActivity.this).inflate(R.layout.textview, parent, false);
                tv.setText(o.toString());
                return tv;
            }

        });
    }

    private void showhistoryWords() {
        // The set is copied into a list for the position-based tag adapter. A new copy is made on
        // every call, so the tags follow the current preference.
        history_flowlayout.setAdapter(new TagAdapter<String>(new ArrayList<String>(getHistoryWords())) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(ShoppSearcherActivity.this).inflate(R.layout.textview, parent, false);
                tv.setText(o.toString());
                return tv;
            }

        });
    }

    public void initEvent() {
        final EditText editText = findViewById(R.id.search_index_edit);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty or whitespace-only keyword shows a toast and returns false. Otherwise
                // the trimmed text is what is saved and searched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (editText.getText().toString().trim().equals("")) {
                        Toast.makeText(ShoppSearcherActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // The keyword is saved before leaving, so the onResume redraw on return
                    // already includes it.
                    saveHistoryWords(editText.getText().toString().trim());
                    hideKeyboard(editText);
                    next(editText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * ShoppSeachResultActivity reads the "keyWord" extra to fill its search box.
     */
    private void next(String result) {
        startActivity(new Intent()
                .setClass(ShoppSearcherActivity.this, ShoppSeachResultActivity.class)
                .putExtra("keyWord", result));
    }

    /**
     * Hides the soft keyboard using the window token of v.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
