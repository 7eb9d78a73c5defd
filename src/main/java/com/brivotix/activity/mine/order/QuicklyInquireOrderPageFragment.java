/*
 * Shows one tab of the quick-inquiry order list, filtered by the "state" value from the fragment
 * arguments. Data is loaded one page at a time through getData, and the reply comes back in
 * onNext: page 1 replaces orderList and later pages are appended to it. Pull-to-refresh, onResume,
 * becoming visible again, and a successful cancel or delete all reset pageNumber to 1 and reload.
 * Row actions come from the adapter as a label plus a position. Most of them show a confirmation
 * dialog before they send a request or open another screen.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.home.InterrogationActivity;
import com.brivotix.activity.mine.order.entity.QuickOrderEntity;
import com.brivotix.activity.pay.QuicklyInquirePayActivity;
import com.brivotix.adapter.InquiryOrderListAdapter;
import com.brivotix.http.Api;
import com.brivotix.interfaces.OnResultOb;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseFragment;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.YesOrNoDialong;
import com.netease.nim.uikit.api.NimUIKit;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuicklyInquireOrderPageFragment extends BBaseFragment implements HttpOnNextListener {


    /**
     * Cached root view. Because it is kept, recreating the fragment's view reuses the same view
     * hierarchy, adapter and list instead of inflating them again.
     */
    private View view;
    /**
     * One-based page index sent to the server. It is raised by load-more and lowered again if that
     * page fails, so it always points at the last page that loaded.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    private Api mApi;
    /**
     * Backing list for the adapter. Row positions reported by the adapter are indexes into this
     * list.
     */
    private List<QuickOrderEntity.ObjectBean> orderList = new ArrayList<>();
    private InquiryOrderListAdapter mListAdapter;
    /**
     * Order state filter from the arguments Bundle. It is sent with each list request and is also
     * part of the tag that identifies list replies.
     */
    private int state;
    private RefreshLayout refreshLayout;
    private RecyclerView inquiry_order_list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The one-time setup runs only on the first call. Later calls return the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_quickly_inquire_order_page, container, false);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            inquiry_order_list = view.findViewById(R.id.inquiry_order_list);

            // The host activity must be an RxFragmentActivity, or this cast throws. This fragment
            // is the listener that receives every reply from mApi.
            mApi = new Api(this, (RxFragmentActivity) getActivity());
            // The fragment must be created with an arguments Bundle. A missing "state" key reads
            // as 0.
            state = getArguments().getInt("state");

            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Asks for the next page. onNext appends it, and a failure steps pageNumber
                    // back.
                    pageNumber++;
                    getData();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Resetting to 1 makes onNext clear the list before it adds the new rows.
                    pageNumber = 1;
                    getData();
                }
            });
            mListAdapter = new InquiryOrderListAdapter(getActivity());
            inquiry_order_list.setAdapter(mListAdapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            inquiry_order_list.setLayoutManager(mLayoutManager);

            getData();
        }
        // Runs on every onCreateView, outside the cached block, so the adapter always calls back
        // through the current fragment instance.
        mListAdapter.setOnResult(new OnResultOb() {
            @Override
            public void onResult(Object... obs) {
                // obs[0] is the action label of the tapped button and obs[1] is the row position
                // in orderList.
                String type = (String) obs[0];
                int position = (int) obs[1];
                QuickOrderEntity.ObjectBean bean = orderList.get(position);
                Intent intent = new Intent();
                switch (type) {
                    case "私信医生":
                        Utils.checkLoginStatus();
                        NimUIKit.startP2PSession(getActivity(), bean.getDoctorIm());
                        break;
                    case "取消订单":
                        new YesOrNoDialong(getActivity(), "", "确定取消订单吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean yes_no, String... data) {
                                if (yes_no) {
                                    // Cancelling is sent only after the user confirms. Success is
                                    // handled under the "cancleRewardOrder" tag in onNext.
                                    cancleRewardOrder(String.valueOf(bean.getId()));
                                }
                            }
                        });
                        break;
                    case "支付":
                        new YesOrNoDialong(getActivity(), "", "确定支付吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean yes_no, String... data) {
                                if (yes_no) {
                                    // The order id and amount are passed as strings, so the
                                    // payment screen must read them with getStringExtra.
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), QuicklyInquirePayActivity.class);
                                    intent.putExtra("orderId", String.valueOf(bean.getId()));
                                    intent.putExtra("payMoney", String.valueOf(bean.getPayMoney()));
                                    startActivity(intent);
                                }
                            }
                        });

                        break;
                    case "再次提问":
                        new YesOrNoDialong(getActivity(), "", "确定提问吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean yes_no, String... data) {
                                if (yes_no) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), InterrogationActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                        break;
                    case "评价":
                        // Only this branch uses the Intent created before the switch. The id,
                        // avatar URL and a type of 2 go to the comment screen.
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("imgUrl", bean.getAvatar());
                        intent.putExtra("type", 2);
                        intent.setClass(getActivity(), PublishCommentActivity.class);
                        startActivity(intent);
                        break;
                    case "删除订单":
                        new YesOrNoDialong(getActivity(), "", "确定删除订单吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean yes_no, String... data) {
                                if (yes_no) {
                                    // The delete request is built inline, unlike cancel, and its
                                    // reply arrives under the "deleteRewardOrder" tag.
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("authentication", SPUtils.getAuthentication());
                                    map.put("id", String.valueOf(bean.getId()));
                                    mApi.deleteRewardOrder(map);

                                }
                            }
                        });
                        break;

                }
            }
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads page 1 when the fragment is shown again, for example when its tab is switched
        // back in, so the list shows the current server state.
        if (!hidden) {
            pageNumber = 1;
            getData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Returning from the pay, comment or chat screens lands here, so order states that changed
        // elsewhere are fetched again from page 1.
        pageNumber = 1;
        getData();
    }

    /**
     * Sends a list request for the current state and pageNumber with a page size of 20. The result
     * reaches onNext or onError.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("state", String.valueOf(state));
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        // The second argument becomes part of the reply tag. For state 3 the reply arrives as
        // "rewardOrderList3", which is exactly what onNext compares against.
        mApi.rewardOrderList(map, String.valueOf(state));
    }

    @Override
    public void onNext(String resulte, String method) {
        try {
            JSONObject object = new JSONObject(resulte);
            // Only code 1 counts as success. Any other code shows the server's "message" field as
            // a toast.
            if (object.getInt("code") == 1) {
                if (method.equals("rewardOrderList" + state)) {
                    QuickOrderEntity bean = JSON.parseObject(resulte, QuickOrderEntity.class);
                    // For example, a refresh sets pageNumber to 1 and swaps in the first 20 rows.
                    // Load-more to page 2 keeps those 20 rows and appends the next ones.
                    if (pageNumber == 1) {
                        orderList.clear();
                    }
                    orderList.addAll(bean.getObject());
                    mListAdapter.setData(orderList);
                }
                if (method.equals("cancleRewardOrder")) {
                    Toast.makeText(getActivity(), "取消成功!", Toast.LENGTH_SHORT).show();
                    pageNumber = 1;
                    getData();
                }
                if (method.equals("deleteRewardOrder")) {
                    Toast.makeText(getActivity(), "删除订单成功!", Toast.LENGTH_SHORT).show();
                    pageNumber = 1;
                    getData();
                }
            } else {
                // Rolls back the load-more increment when the server rejects a list page. If page
                // 2 fails, the next load-more asks for page 2 again instead of skipping it.
                if (method.equals("rewardOrderList" + state) && pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Both indicators are stopped in finally, whichever gesture started the request, so
            // neither spinner is left running after a reply or a JSON parse failure.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String method) {
        // Same page rollback as for a rejected reply, applied to network or HTTP errors on a list
        // request.
        if (method.equals("rewardOrderList" + state) && pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Sends the cancel request for one order. The confirmation dialog must have been accepted
     * before this is called.
     */
    private void cancleRewardOrder(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", id);
        mApi.cancleRewardOrder(map);
    }
}
