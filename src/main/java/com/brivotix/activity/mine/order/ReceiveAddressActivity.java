/*
 * Lists the user's receiving addresses and links to the screen for adding a new one. The list is
 * fetched in onResume, so an address added on the add screen appears when the user returns, and
 * pull-to-refresh fetches it again. Replies arrive in onNext, where a success replaces the adapter
 * data with the returned list and the refresh indicator is stopped.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.AddressListEntity;
import com.brivotix.adapter.ReceiveAddressAdapter;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveAddressActivity extends BBaseActivity {


    private ImageButton bt_back;
    private ImageButton bt_addition;
    private RecyclerView location_list;
    private RefreshLayout refreshLayout;
    private ReceiveAddressAdapter mAdapter;
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Launch mode taken from the "type" extra, which defaults to 0. It is passed to the adapter
     * only when it equals 1.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_address);

        bt_back = findViewById(R.id.bt_back);
        bt_addition = findViewById(R.id.bt_addition);
        location_list = findViewById(R.id.location_list);
        refreshLayout = findViewById(R.id.refreshLayout);

        mAdapter = new ReceiveAddressAdapter(this);
        location_list.setAdapter(mAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        location_list.setLayoutManager(mLayoutManager);

        // A caller opens this screen with type 1 to switch the adapter into its alternate mode.
        // Any other value leaves the adapter's default in place.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            mAdapter.setType(type);
        }


        // Opens the add-address screen. No result is expected, because onResume reloads the list
        // on return.
        bt_addition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ReceiveAddressActivity.this, NewRedactReceiverAddressActivity.class);
                startActivity(intent);
            }
        });

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Load-more is turned off, so only pull-to-refresh can trigger getData. Every fetch
        // returns the whole address list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getData();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, which keeps the list in line
        // with any additions made on the add screen.
        mApi.addressList(SPUtils.getAuthentication());
    }

    /**
     * Called from the refresh gesture. The request it sends carries only the authentication value,
     * the same request that onResume makes.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        mApi.addressList(SPUtils.getAuthentication());
    }


    @Override
    public void onNext(String resulte, String method) {
        try {
            JSONObject object = new JSONObject(resulte);
            if (object.getInt("code") == 1) {

                // Only "addressList" replies are handled here. Each success replaces the adapter
                // contents with the full list instead of appending to it.
                if (method.equals("addressList")) {
                    AddressListEntity mEntity = JSON.parseObject(resulte
                            , AddressListEntity.class);
                    mAdapter.setData(mEntity.getObject());
                }

            } else {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Stopped in finally so that a rejected reply or a JSON parse failure still ends the
            // pull-to-refresh animation.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String method) {
        // A failed request only stops the indicators. The list already on screen is kept.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
