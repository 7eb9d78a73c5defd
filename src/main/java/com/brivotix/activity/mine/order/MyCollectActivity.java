/*
 * Lists the user's collected items with paging, and lets the user remove them one at a time from a
 * row action or in bulk from an edit mode. myCollectList holds every loaded page and feeds both
 * the adapter and the per-entry select flags. getData fetches the page in pageNumber, and onNext
 * replaces the list on page 1 or appends to it otherwise. Both removal paths send cancelCollet
 * with an "ids" value, and a successful reply reloads page one. The edit button toggles the bottom
 * bar and the adapter's select mode, deciding which way to go from the button's current text.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.MyCollectEntity;
import com.brivotix.adapter.CollectListAdapter;
import com.brivotix.interfaces.OnResultInt;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BBaseActivity implements HttpOnNextListener, View.OnClickListener {
    private RecyclerView collect_list;
    private CheckBox bt_select_all;
    private TextView bt_cancel;
    private RefreshLayout refreshLayout;
    private ImageButton bt_back, bt_check;
    private TextView bt_edit;
    private CollectListAdapter mCollectListAdapter;
    private RelativeLayout bottom_layout;

    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Accumulates all loaded pages in order. Row positions reported by the adapter index into this
     * list, and each entry carries its own select flag.
     */
    private List<MyCollectEntity.ObjectBean> myCollectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_edit = (TextView) findViewById(R.id.bt_edit);
        collect_list = (RecyclerView) findViewById(R.id.collect_list);
        bt_select_all = (CheckBox) findViewById(R.id.bt_select_all);
        bt_cancel = (TextView) findViewById(R.id.bt_cancel);
        refreshLayout = findViewById(R.id.refreshLayout);
        bottom_layout = findViewById(R.id.bottom_layout);


        mCollectListAdapter = new CollectListAdapter(this);
        collect_list.setAdapter(mCollectListAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        collect_list.setLayoutManager(manager);

        bt_cancel.setOnClickListener(this);
        bt_edit.setOnClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request, and a failure steps it back in onNext
                // or onError.
                pageNumber = pageNumber + 1;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Unlike load-more, this only resets the page and does not clear the list. onNext
                // clears it when the page-1 reply succeeds, so a failed refresh leaves the loaded
                // entries in place.
                pageNumber = 1;
                getData();
            }
        });

        bt_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only entries already loaded are marked. The notify is needed because the flags
                // change in place, without a call to setData.
                for (int i = 0; i < myCollectList.size(); i++) {
                    myCollectList.get(i).setSelect(isChecked);
                }
                mCollectListAdapter.notifyDataSetChanged();
            }
        });

        mCollectListAdapter.setOnResultInt(new OnResultInt() {
            @Override
            public void onResult(int... index) {
                // Removes a single item: index[0] is the row position, and its id alone is sent
                // under "ids", the same key the bulk removal uses for several ids.
                HashMap<String, String> map = new HashMap<>();
                map.put("authentication", SPUtils.getAuthentication());
                map.put("ids", "" + myCollectList.get(index[0]).getId());
                mApi.cancelCollet(map);
            }
        });
        getData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one on every resume so removals made elsewhere are reflected.
        pageNumber = 1;
        getData();
    }

    private void cancelCollet() {
        // Gathers the ids of entries flagged as selected. For numeric ids, JSONArray.toString
        // gives something like [12,35], and stripping the brackets leaves 12,35. With nothing
        // selected, the value is an empty string.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < myCollectList.size(); i++) {
            if (myCollectList.get(i).isSelect())
                jsonArray.put(myCollectList.get(i).getId());
        }
        // comma-separated ids of the selected items
        String ids = jsonArray.toString().replace("[", "").replace("]", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("ids", ids);
        mApi.cancelCollet(map);
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        mApi.myCollet(map);
    }


    @Override
    public void onNext(String str, String mothead) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                if (mothead.equals("myCollet")) {
                    MyCollectEntity entity = JSON.parseObject(str, MyCollectEntity.class);

                    // Page 1 replaces the list, and any later page appends. With pageSize 20, page
                    // 2 adds entries at positions 20 to 39.
                    if (pageNumber == 1) {
                        myCollectList.clear();
                    }
                    myCollectList.addAll(entity.getObject());
                    mCollectListAdapter.setData(myCollectList);

                }
                // Both single and bulk removals end up here. Reloading from page 1 rebuilds the
                // list without the removed entries, and the page-1 branch clears the old ones.
                if (mothead.equals("cancelCollet")) {
                    pageNumber = 1 ;
                    getData();
                }
            } else {
                // A rejected list request undoes the load-more increment. For example, page 4 goes
                // back to 3, so the next load-more retries page 4. A failed removal only shows the
                // server's message.
                if (mothead.equals("myCollet") && pageNumber > 1) pageNumber--;
                Toast.makeText(MyCollectActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Sits in finally so both indicators stop after success, a server error, or a JSON
            // parse failure.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String mothead) {
        // Applies the same rollback as onNext for transport-level errors. Errors on removal only
        // stop the indicators.
        if (mothead.equals("myCollet") && pageNumber > 1) pageNumber--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                cancelCollet();
                break;
            case R.id.bt_edit:
                // The current mode is read back from the button's own text. When it shows the
                // label compared here, select mode is off, so this branch shows the bottom bar,
                // swaps the label and turns adapter selection on. Any other text reverses all
                // three.
                if (bt_edit.getText().toString().equals("编辑")) {
                    bottom_layout.setVisibility(View.VISIBLE);
                    bt_edit.setText("完成");
                    mCollectListAdapter.setSelectMod(true);

                } else {
                    bottom_layout.setVisibility(View.GONE);
                    bt_edit.setText("编辑");
                    mCollectListAdapter.setSelectMod(false);
                }
                break;
        }
    }
}
