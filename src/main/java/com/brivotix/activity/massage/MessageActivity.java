/*
 * Message centre screen: on start, and again on every pull-to-refresh or load-more, it asks the
 * server for the latest system message with mApi.new_massage and shows it in a summary row that
 * opens SystemMessageActivity. Replies arrive in onNext and failures in onError, each tagged with
 * the request name. Both paths stop the refresh and load-more animations, so the RefreshLayout is
 * not left spinning. A reply with code 1 fills the row, or hides it when no message object is
 * present; any other code shows the server's message as a toast.
 */
package com.brivotix.activity.massage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.massage.entity.NewMessageEntity;
import com.brivotix.adapter.MassageListAdapter;
import com.brivotix.util.BBaseActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

public class MessageActivity extends BBaseActivity {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MassageListAdapter mListAdapter;

    private LinearLayout bt_system_massage;

    private TextView tv_name,tv_date,tv_context,tv_num;

    private int pageNumber=1;
    private int pageSize=20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_massage);
        bt_system_massage=findViewById(R.id.bt_system_massage);
        tv_name=findViewById(R.id.tv_name);
        tv_date=findViewById(R.id.tv_date);
        tv_context=findViewById(R.id.tv_context);
        tv_num=findViewById(R.id.tv_num);

        recyclerView=findViewById(R.id.recyclerView);
        refreshLayout=findViewById(R.id.refreshLayout);
        mListAdapter=new MassageListAdapter(this);

        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mListAdapter);

        // The summary row opens the full system message list.
        bt_system_massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MessageActivity.this,SystemMessageActivity.class));
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Both gestures send the same request; the animations they start are stopped in onNext
            // or onError.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    mApi.new_massage();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber=1;
                mApi.new_massage();
            }
        });

        // The first request is sent once the views and listeners are ready, because the reply
        // writes into those views.
        mApi.new_massage();
    }



    @Override
    public void onNext(String string, String iApi) {
        try {
            JSONObject jsonObject=new JSONObject(string);
            // Code 1 marks success; any other code is treated as a failure and reported through
            // the message field.
            if (jsonObject.getInt("code")==1){
                // The request name routes the reply, so replies to other requests succeed silently
                // here.
                if (iApi.equals("new_massage")){
                    NewMessageEntity entity=JSON.parseObject(string,NewMessageEntity.class);

                    // A missing message object hides the whole summary row instead of showing
                    // empty text.
                    if (entity.getObject()!=null){
                        bt_system_massage.setVisibility(View.VISIBLE);
                        tv_name.setText(entity.getObject().getTitle());
                        tv_date.setText(entity.getObject().getPushTimeStr());
                        tv_context.setText(entity.getObject().getSubtitle());
                        // The unread badge is hidden whenever a message is shown.
                        tv_num.setVisibility(View.GONE);
                    }else {
                        bt_system_massage.setVisibility(View.GONE);
                    }
                }

            }else {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // The finally block also runs when the JSON cannot be parsed, so a malformed reply
            // still ends both animations.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }

    }

    @Override
    public void onError(ApiException e, String iApi) {
        // A failed request only ends the animations; the row keeps whatever it showed before.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
