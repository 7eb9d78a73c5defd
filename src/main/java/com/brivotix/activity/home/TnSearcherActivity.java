/*
 * Search entry screen that shows server-supplied hot words and locally stored history words as tag
 * chips, and opens HomePageSearchResultActivity with the chosen word under "keyWord". onResume
 * requests hot words through mApi; onNext handles responses by their tag string and redraws the
 * chips. History is kept through SPUtils under "MallHistorySearchWords" as a JSON array written
 * from a HashSet, so repeated words are stored once and chip order follows set iteration, not
 * search order. Each tag-click listener indexes the same list field that was last handed to its
 * adapter, so a list must be replaced before its adapter is rebuilt.
 */
package com.brivotix.activity.home;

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
import com.brivotix.activity.home.entity.HotSearchWordsEntity;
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

public class TnSearcherActivity extends BBaseActivity {
    private View mViewNeedOffset;
    private TagFlowLayout hot_flowlayout;
    private TagFlowLayout history_flowlayout;
    private TextView bt_clean_history;
    private TextView bt_close;
    /**
     * Filled from the "hotSearchWords" response; cleared before each refill so repeated resumes do
     * not pile up copies.
     */
    private List<String> hotSearchWordsList = new ArrayList<>();
    /**
     * Reassigned by getHistoryWords and showhistoryWords; the history click listener reads
     * whatever list is current at click time.
     */
    private List<String> historyWordsSearchWordsList = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, TnSearcherActivity.class);
    }

    //Activity生命周期方法<<<<<<<<<<<<<<<<<<<<<<<<

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_index, 2);

        bt_close = findViewById(R.id.bt_close);
        mViewNeedOffset = findViewById(R.id.view_need_offset);
        hot_flowlayout = findViewById(R.id.hot_flowlayout);
        history_flowlayout = findViewById(R.id.history_flowlayout);
        bt_clean_history = findViewById(R.id.bt_clean_history);
        bt_clean_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string is what getHistoryWords treats as "no history", so the redraw
                // that follows shows no chips.
                SPUtils.setParam("MallHistorySearchWords", "");
                showhistoryWords();

            }
        });
        // Click listeners are attached before any adapter exists; the chips themselves first
        // appear in onResume.
        this.initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reply is handled in onNext under the tag "hotSearchWords", which rebuilds the hot
        // chips.
        mApi.hotSearchWords();
        // Rereading storage on every resume makes words saved just before opening the results
        // screen appear when the user returns.
        showhistoryWords();

    }

    /***
     * 初始化一些控件的
     */
    public void initData() {
        hot_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                next(hotSearchWordsList.get(position));
                return true;
            }
        });
        history_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                next(historyWordsSearchWordsList.get(position));
                return true;
            }
        });

    }

    /**
     * 获取历史搜索
     */
    private Set<String> getHistoryWords() {
        // As a side effect, non-empty storage also replaces historyWordsSearchWordsList with the
        // parsed array, e.g. ["a","b","a"] sets the field to that list and returns the set {a, b}.
        String historyList = (String) SPUtils.getParam("MallHistorySearchWords", "");
        Set<String> data = new HashSet<>();
        // Empty storage returns an empty set and leaves the list field untouched.
        if (historyList.equals("")) {
            return data;
        } else {
            historyWordsSearchWordsList = JSON.parseArray(historyList, String.class);
            data = new HashSet<>(historyWordsSearchWordsList);
        }
        return data;
    }

    /**
     * 保存历史搜索
     */
    private void saveHistoryWords(String newWord) {
        // Read, merge and write back: adding a word that is already stored leaves the set
        // unchanged, so the word is kept once.
        Set<String> data = getHistoryWords();
        data.add(newWord);
        SPUtils.setParam("MallHistorySearchWords", JSON.toJSONString(data));
    }

    @Override
    public void onNext(String json, String tag) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing "code" or unparseable JSON throws JSONException, which is only printed, so
            // no chips or toast appear.
            int code = object.getInt("code");
            // Any code other than 1 shows the server's "message" as a toast and skips all tag
            // handling.
            if (code == 1) {
                if (tag.equals("hotSearchWords")) {
                    HotSearchWordsEntity entity = zuo.biao.library.util.JSON.parseObject(json, HotSearchWordsEntity.class);
                    hotSearchWordsList.clear();
                    for (int i = 0; i < entity.getObject().size(); i++) {
                        hotSearchWordsList.add(entity.getObject().get(i).getKeyWord());
                    }
                    showHotWords();
                }
                if (tag.equals("historySearchWords")) {
                    HotSearchWordsEntity entity = zuo.biao.library.util.JSON.parseObject(json, HotSearchWordsEntity.class);
                    historyWordsSearchWordsList.clear();
                    for (int i = 0; i < entity.getObject().size(); i++) {
                        historyWordsSearchWordsList.add(entity.getObject().get(i).getKeyWord());
                    }
                    showhistoryWords();
                }
                // A clear-history reply triggers a fresh history request, whose answer comes back
                // through this method under "historySearchWords".
                if (tag.equals("cleanHistorySearch")) {
                    mApi.historySearchWords();
                }

            } else {
                Toast.makeText(TnSearcherActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showHotWords() {
        // A new adapter is set on every update, which makes TagFlowLayout rebuild all chip views
        // from the list.
        hot_flowlayout.setAdapter(new TagAdapter(hotSearchWordsList) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView view = (TextView) LayoutInflater.from(TnSearcherActivity.this).inflate(R.layout.textview, parent, false);
                view.setText(o.toString());
                return view;
            }
        });
    }

    private void showhistoryWords() {
        // The field is reassigned before the adapter is built so that click positions index
        // exactly the words on screen.
        historyWordsSearchWordsList = new ArrayList<>(getHistoryWords());
        history_flowlayout.setAdapter(new TagAdapter(historyWordsSearchWordsList) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView view = (TextView) LayoutInflater.from(TnSearcherActivity.this).inflate(R.layout.textview, parent, false);
                view.setText(o.toString());
                return view;
            }
        });
    }
    /**
     * 初始化一些点击事件
     */
    public void initEvent() {
        EditText editText = findViewById(R.id.search_index_edit);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank or whitespace-only text shows a toast and returns false, so nothing is
                // saved or searched.
                if (editText.getText().toString().trim().equals("")) {
                    Toast.makeText(TnSearcherActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The trimmed text is saved for any editor action; only IME_ACTION_SEARCH goes on
                // to hide the keyboard and open results.
                saveHistoryWords(editText.getText().toString().trim());
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(editText);
                    next(editText.getText().toString().trim());
                    // Returning true consumes the search action.
                    return true;
                }
                return false;
            }
        });
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 下一步
     *
     * @param key
     */
    private void next(String key) {
        startActivity(new Intent().setClass(TnSearcherActivity.this, HomePageSearchResultActivity.class)
                .putExtra("keyWord", key));
    }

    public void hideKeyboard(View view) {
        // Hiding needs the window token of the view that holds input focus, here the search field.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
