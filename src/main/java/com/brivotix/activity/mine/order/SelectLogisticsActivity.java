/*
 * Lets the user pick a logistics company from a list and returns the choice to the calling screen.
 * The company list is requested once in onCreate. When the reply arrives, filledData tags each
 * entry with an index letter and sorts the entries by Chinese collation of their names. Tapping a
 * row returns that company's id and name with result code 102 and closes the screen.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.adapter.LogisticsListAdapter;
import com.brivotix.activity.mine.order.entity.LogisticsListEntity;
import com.brivotix.my_interface.OnItemListener;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.PinyinUtils;
import com.brivotix.util.SPUtils;
import com.brivotix.view.SideBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectLogisticsActivity extends BBaseActivity {


    private SideBar sideBar;
    private RecyclerView logistics_list;
    private LogisticsListAdapter mListAdapter;
    /**
     * Holds the list that was last handed to the adapter. The tap handler indexes into it, so it
     * must stay the same list the adapter shows.
     */
    private List<LogisticsListEntity.ObjectBean> logisticesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_logistics);
        logistics_list = findViewById(R.id.logistics_list);
        sideBar = findViewById(R.id.sideBar);

        mListAdapter = new LogisticsListAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        logistics_list.setLayoutManager(mLayoutManager);
        logistics_list.setAdapter(mListAdapter);

        mListAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void onItemListener(int position) {
                Intent intent = new Intent();
                // The caller reads "logisticesId" and "logisticesName" from the result Intent in
                // onActivityResult when the result code is 102.
                intent.putExtra("logisticesId", logisticesList.get(position).getId());
                intent.putExtra("logisticesName", logisticesList.get(position).getName());
                setResult(102, intent);
                finish();
            }
        });


        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        // Loaded once per creation of the activity. There is no refresh path, so the list stays as
        // fetched.
        mApi.logisticsCompanyList(map);
    }

    @Override
    public void onNext(String resulte, String method) {

        try {
            JSONObject object = new JSONObject(resulte);
            if (object.getInt("code") == 1) {
                if (method.equals("logisticsCompanyList")) {

                    LogisticsListEntity bean = JSON.parseObject(resulte, LogisticsListEntity.class);
                    // filledData sorts the parsed list in place and returns that same list, so the
                    // field and the adapter refer to one object and tap positions match the
                    // displayed rows.
                    logisticesList = filledData(bean.getObject());
                    mListAdapter.setData(logisticesList);

                }
            } else {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets each entry's index letter, then sorts the entries. The pinyin of every name must be
     * non-empty, because its first character is taken.
     */
    private List<LogisticsListEntity.ObjectBean> filledData(List<LogisticsListEntity.ObjectBean> date) {

        for (int i = 0; i < date.size(); i++) {
            LogisticsListEntity.ObjectBean sortModel = date.get(i);
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(date.get(i).getName());
            // For example, a name whose pinyin begins with "z" is given the letter "Z". A name
            // starting with a digit yields a non-letter character and falls through to "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setLetters(sortString.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }
        }

        // 按名称的中文排序规则排序
        Collections.sort(date, new Comparator<LogisticsListEntity.ObjectBean>() {
            @Override
            public int compare(LogisticsListEntity.ObjectBean o1, LogisticsListEntity.ObjectBean o2) {
                // The sort uses the names under Chinese-locale collation, not the letters assigned
                // above, so entries that share an index letter are still ordered by full name.
                return Collator.getInstance(Locale.CHINA).compare(o1.getName(), o2.getName());
            }
        });
        return date;

    }
}
