/*
 * Shows the help list from a single request. onCreate sets up the list with an empty adapter and
 * asks for the titles, and onNext hands the parsed list to the adapter. The answer is parsed
 * twice: once with org.json to read code and message, and once with fastjson into
 * HelpCenterEntity.
 */
package com.brivotix.activity.mine.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.adapter.HelpCenterListAdapter;
import com.brivotix.activity.mine.order.entity.HelpCenterEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The help center: the titles of the help articles (helpConter); a tap opens
 * HelpArticleDetailActivity through HelpCenterListAdapter.
 */
public class HelpCenterActivity extends BBaseActivity {
    private HelpCenterListAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        RecyclerView help_list = findViewById(R.id.help_list);
        help_list.setLayoutManager(new LinearLayoutManager(this));
        mListAdapter = new HelpCenterListAdapter(this);
        help_list.setAdapter(mListAdapter);
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        mApi.helpConter(map);
    }

    @Override
    public void onNext(String resulte, String method) {
        try {
            JSONObject object = new JSONObject(resulte);
            // On failure only a toast shows; the list stays empty and nothing retries.
            if (object.getInt("code") != 1) {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (method.equals("helpConter")) {
                // The list is handed over once, as received; no paging is done here.
                mListAdapter.setData(JSON.parseObject(resulte, HelpCenterEntity.class).getObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
