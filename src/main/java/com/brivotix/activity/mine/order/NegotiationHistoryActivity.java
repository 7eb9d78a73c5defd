/*
 * Shows the negotiation history of one prescription. onCreate reads the id extra and sends a
 * single consultHistoryDetail request through the inherited mApi. onNext adds the returned
 * afterHistoryList entries to the list behind HistoryListAdapter. Nothing here pages or reloads,
 * so the screen loads once per creation.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.HistoryListEntity;
import com.brivotix.adapter.HistoryListAdapter;
import com.brivotix.adapter.HistoryPictureListAdapter;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处方协商历史记录页面
 */
public class NegotiationHistoryActivity extends BBaseActivity implements View.OnClickListener {
    private ImageButton bt_back;
    private RefreshLayout refreshLayout;
    private RecyclerView history_list;
    private HistoryListAdapter mListAdapter;
    /**
     * Accumulates entries and nothing clears it, so each successful answer appends to what is
     * already shown.
     */
    private List<HistoryListEntity.ObjectBean.AfterHistoryListBean> historyList = new ArrayList<>();
    private HistoryPictureListAdapter mPictureListAdapter;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negotiation_history);
        bt_back = findViewById(R.id.bt_back);
        refreshLayout = findViewById(R.id.refreshLayout);
        history_list = findViewById(R.id.history_list);
        mListAdapter = new HistoryListAdapter(this);
        history_list.setAdapter(mListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        history_list.setLayoutManager(linearLayoutManager);

        // Defaults to 0 when the starting intent carries no id, and that 0 is still sent.
        id = getIntent().getIntExtra("id", 0);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("authentication", SPUtils.getAuthentication());
        hashMap.put("id", String.valueOf(id));
        // The answer arrives in onNext tagged "consultHistoryDetail".
        mApi.consultHistoryDetail(hashMap);
    }

    @Override
    public void onNext(String resulte, String mothead) {
        try {
            JSONObject setJSONObject = null;
            setJSONObject = new JSONObject(resulte);
            int code = setJSONObject.getInt("code");
            // Only code 1 counts as success; any other code shows the server's message instead.
            if (code == 1) {//code==1请求头返回正确的信息
                if (mothead.equals("consultHistoryDetail")) {//协商历史详情
                    HistoryListEntity historyListEntity = JSON.parseObject(resulte, HistoryListEntity.class);
                    // Parsed with fastjson; getObject() carries the history under
                    // afterHistoryList.
                    historyList.addAll(historyListEntity.getObject().getAfterHistoryList());
                    mListAdapter.setData(historyList);
                }

            } else {
                Toast.makeText(this, setJSONObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A malformed body is only logged, which leaves the list unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }



}
