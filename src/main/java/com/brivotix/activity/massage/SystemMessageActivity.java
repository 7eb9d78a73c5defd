/*
 * Shows a paged list of system messages in a pull-to-refresh list. A refresh resets to page 1 and
 * empties the collected list, and load-more moves to the next page. Each request goes through
 * mApi, and the reply comes back to onNext or onError, tagged with the method name. A successful
 * page is appended and the whole collected list is handed to the adapter. A failed load-more moves
 * the page number back so the same page is requested again.
 */
package com.brivotix.activity.massage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.massage.entity.SystemMassageEntity;
import com.brivotix.adapter.MassageSystemListAdapter;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

public class SystemMessageActivity extends BBaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private MassageSystemListAdapter mListAdapter;
    private List<SystemMassageEntity.ObjectBean> massageList = new ArrayList<>();
    /**
     * Pages are counted from 1, with 20 messages asked for each time.
     */
    private int pageNumber = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_massage);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        mListAdapter = new MassageSystemListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mListAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; onNext and onError move it back if the page fails.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                // Cleared before the request so the first page replaces the list instead of being
                // added to it.
                massageList.clear();
                getData();
            }
        });
        // First load uses page 1.
        getData();
    }


    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("authentication", SPUtils.getAuthentication());
        // The request is asynchronous; its result arrives through onNext or onError with the
        // method name system_massage_list.
        mApi.system_massage_list(map);
    }

    int id = 1;

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onNext(String resulte, String method) {
        try {
            JSONObject js = new JSONObject(resulte);
            // A code of 1 means success; any other code shows the server's message.
            if (js.getInt("code") == 1) {
                if (method.equals("system_massage_list")) {
                    SystemMassageEntity entity = JSON.parseObject(resulte, SystemMassageEntity.class);
                    // The adapter always receives the full collected list, not just the new page.
                    massageList.addAll(entity.getObject());
                    mListAdapter.setData(massageList);
                }
            } else {
                // For example, if page 3 fails the counter returns to 2, so the next load-more
                // asks for 3 again; page 1 is never lowered.
                if ("system_massage_list".equals(method) && pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(this, js.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on success, on server errors and on parse errors, so neither spinner is left
            // running.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String method) {
        // Applies the same page rollback as onNext, for network or API failures.
        if ("system_massage_list".equals(method) && pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
