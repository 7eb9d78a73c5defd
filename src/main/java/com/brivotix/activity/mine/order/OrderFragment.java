/*
 * Shows a page-by-page list of the user's shop orders, filtered by the "state" argument, and runs
 * each order action that the list adapter reports. getOrderList sends the list request for the
 * current pageNumber. onNext then either replaces the list (page 1) or appends to it.
 * Pull-to-refresh, load-more, becoming visible and resuming all reset or advance pageNumber before
 * calling getOrderList. Cancel, delete and confirm-receipt first ask in a dialog, while remind is
 * sent at once; each calls its Api method and, on a successful reply, shows a toast and reloads
 * page 1. onNext and onError both stop the refresh indicators and undo a failed load-more step.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.net.Uri;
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
import com.brivotix.activity.mine.order.entity.MallorderEntity;
import com.brivotix.activity.pay.ShoppCarPayActivity;
import com.brivotix.adapter.OrderListAdapter;
import com.brivotix.http.Api;
import com.brivotix.interfaces.OnResultOb;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseFragment;
import com.brivotix.util.SPUtils;
import com.brivotix.view.dialog.YesOrNoDialong;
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

public class OrderFragment extends BBaseFragment implements HttpOnNextListener {

    /**
     * Root view kept after the first inflate, so a later onCreateView returns it without building
     * the list, adapter or listeners again.
     */
    private View view;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private OrderListAdapter mListAdapter;
    /**
     * Orders loaded so far across all pages; the position the adapter reports in onResult is used
     * as an index into this list.
     */
    private List<MallorderEntity.ObjectBean>orderList = new ArrayList<>();
    /**
     * pageNumber starts at 1 and rises by one for each load-more; pageSize is sent unchanged as 20
     * with every list request.
     */
    private int pageNumber = 1, pageSize = 20;
    /**
     * Order status filter read from the "state" argument in onCreateView; it is sent with each
     * list request and is part of the reply tag checked in onNext.
     */
    private int state = -1;
    /**
     * Counts list requests. The latest count is part of the reply tag, so only the reply to the
     * newest list request is used.
     */
    private int listRequest = 0;
    private boolean isPause = false;
    private Api mApi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A new Api with this fragment as listener is made on every onCreateView call, so replies
        // reach onNext and onError; the host activity must be an RxFragmentActivity or the cast
        // throws.
        mApi = new Api(this, (RxFragmentActivity)getActivity());
        // Needs arguments set before the fragment is shown; without them getArguments returns null
        // and this line throws.
        state = getArguments().getInt("state");
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order_list, container, false);
            initView(view);
            // initData already requests page 1, and onResume requests it again right after; the
            // request counter lets onNext keep only the later reply.
            initData();
        }
        return view;
    }


    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Reloads from page 1 each time the fragment becomes visible, dropping any pages added by
        // load-more.
        if(!isHidden){
            pageNumber = 1;
            getOrderList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
          // Every resume restarts at page 1, so coming back from the logistics, comment or pay
          // screens shows current order states.
          pageNumber = 1;
          getOrderList();
    }

    /**
     * Sends state as a parameter and, with the request count, as the tag suffix. onNext only
     * accepts the list reply tagged "myOrderList" + state + "_" + the latest request count.
     */
    private void getOrderList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("authentication", SPUtils.getAuthentication());
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("state", String.valueOf(state));
        // The counter is raised before use, so the first request carries suffix "_1"; e.g. with
        // state 2 the third call sends "2_3", and onNext then drops a late reply to the second
        // call.
        mApi.myOrderList(params, state + "_" + (++listRequest));
    }

    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
    }

    /**
     * Reload entry point for outside callers: autoRefresh shows the indicator and fires onRefresh
     * below, which resets to page 1. Does nothing before onCreateView has found the layout.
     */
    public void freshData(){
        if(null != mRefreshLayout){
            mRefreshLayout.autoRefresh();
        }
    }

    public void initData() {
        mListAdapter = new OrderListAdapter(getActivity());
        mRecyclerView.setAdapter(mListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pageNumber is raised before the request; if that request fails, onNext or
                // onError steps it back so the next load-more asks for the same page again.
                pageNumber++;
                getOrderList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNumber = 1;
                getOrderList();
            }
        });
        mListAdapter.setOnResult(new OnResultOb() {
            @Override
            public void onResult(Object... objects) {
                // The adapter passes the button label first and the item position second; the
                // label picks the branch below.
                String type = (String) objects[0];
                int Position = (int) objects[1];
                // Taken once here, so the dialog callbacks act on the tapped order even though
                // they run later.
                MallorderEntity.ObjectBean objectBean = orderList.get(Position);
                // One Intent is prepared for every case, but only the logistics, comment and pay
                // branches use it.
                Intent intent = new Intent();
                switch (type){
                    case "联系客服":
                        callPhone(objectBean.getMerchantPhone());
                        break;
                    case "取消订单":
                        // Cancel, delete and confirm-receipt send their request only when the
                        // dialog returns yes.
                        new YesOrNoDialong(getActivity(), "", "确定取消订单吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean type, String... string) {
                                if(type){
                                    cancleShopOrder(String.valueOf(objectBean.getId()));
                                }
                            }

                        });
                        break;
                    case "提醒发货" :
                        remindGood(String.valueOf(objectBean.getId()));
                        break;
                    case "查看物流" :
                        intent.setClass(getActivity(), CheckTheLogisticsActivity.class);
                        intent.putExtra("id", objectBean.getId());
                        startActivity(intent);
                        break;
                    case "确认收货" :
                        new YesOrNoDialong(getActivity(), "", "如确定已收到货,请确认收货,如未收到货,请谨慎确认。", new YesOrNo() {
                            @Override
                            public void yes_no(boolean type, String... string) {
                                if(type){
                                    receiveGood(String.valueOf(objectBean.getState()), objectBean.getId());
                                }
                            }

                        });
                        break;
                    case "评价" :
                        // One product opens the single-item comment screen (type 1, new comment).
                        // Two or more open the multi-item screen with the products as JSON.
                        if(objectBean.getProductList().size() == 1){
                            intent.setClass(getActivity(), PublishCommentActivity.class);
                            intent.putExtra("imgUrl", objectBean.getProductList().get(0).getProductImg());
                            intent.putExtra("type", 1);
                            intent.putExtra("id", objectBean.getProductList().get(0).getId());
                            intent.putExtra("isComment", false);
                            startActivity(intent);
                        }
                        // An order with an empty product list matches neither branch, so the tap
                        // opens nothing.
                        if(objectBean.getProductList().size() >=2){
                            // All products are serialised with fastjson into one string, so they
                            // travel in a single "commodityList" extra.
                            String commodityList = JSON.toJSONString(objectBean.getProductList());
                            intent.setClass(getActivity(), EvaluateForOrderActivity_.class);
                            intent.putExtra("commodityList", commodityList);
                            startActivity(intent);
                        }
                         break;
                    case "删除订单" :
                        new YesOrNoDialong(getActivity(), "", "确定删除订单吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean type, String... string) {
                                if(type){
                                    deleteShopOrder(String.valueOf(objectBean.getId()));
                                }
                            }

                        });
                        break;
                    case "支付" :
                        // Id and amount are turned into strings by concatenation, so the pay
                        // screen gets String extras, not numbers.
                        intent.putExtra("orderId", ""+objectBean.getId());
                        intent.putExtra("payMoney", ""+objectBean.getPayMoney());
                        intent.setClass(getActivity(), ShoppCarPayActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        getOrderList();
    }

    @Override
    public void onNext(String resulte, String mothead) {
        try {
            JSONObject object = new JSONObject(resulte);
            if (object.getInt("code") == 1) {
                // A list reply is used only if its tag matches the newest request for this
                // fragment's state; a reply to an older request falls through untouched.
                if(mothead.equals("myOrderList" + state + "_" + listRequest)){
                    MallorderEntity myOrderListEntity = zuo.biao.library.util.JSON.parseObject(resulte,MallorderEntity.class);
                    // Page 1 replaces the list and later pages append, e.g. two full pages of 20
                    // give 40 rows.
                    if (pageNumber == 1) {
                        orderList.clear();
                    }
                    orderList.addAll(myOrderListEntity.getObject());
                    // The adapter is handed the same accumulated list after each page.
                    mListAdapter.setData(orderList);
                }
                // After any successful action the list is reloaded from page 1, so the changed
                // order shows its new status and buttons.
                if(mothead.equals("cancleShopOrder")){
                    Toast.makeText(getActivity(),"取消成功!", Toast.LENGTH_SHORT).show();
                    pageNumber = 1;
                    getOrderList();
                }
                if(mothead.equals("deleteShopOrder")){
                    Toast.makeText(getActivity(),"删除成功!", Toast.LENGTH_SHORT).show();
                    pageNumber = 1;
                    getOrderList();
                }
                if(mothead.equals("remindGood")){
                    Toast.makeText(getActivity(),"已经提醒商家尽快发货!", Toast.LENGTH_SHORT).show();
                    pageNumber = 1;
                    getOrderList();
                }
                if(mothead.equals("receiveGood")){
                    Toast.makeText(getActivity(),"确认收货成功!", Toast.LENGTH_SHORT).show();
                    pageNumber = 1;
                    getOrderList();
                }
            } else {
                // For a rejected reply to the newest list request, a load-more page is undone
                // while page 1 stays at 1; the server message is shown for every rejected reply.
                if (("myOrderList" + state + "_" + listRequest).equals(mothead) && pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after every outcome, including malformed JSON, so neither indicator stays
            // spinning.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e,String mothead) {
        // Stops the indicators. The list stays as it is; a failed load-more steps pageNumber back.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Example: load-more raised pageNumber to 3 and the request failed; it drops back to 2, so
        // the next load-more asks for page 3 again.
        if (("myOrderList" + state + "_" + listRequest).equals(mothead) && pageNumber > 1) {
            pageNumber--;
        }
    }

    /**
     * Cancel, delete, remind and receive each send the stored authentication value and the order
     * id; onNext recognises their replies by the fixed tags it compares.
     */
    private void cancleShopOrder(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("authentication", SPUtils.getAuthentication());
        params.put("id", id);
        mApi.cancleShopOrder(params);
    }


    private void deleteShopOrder(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("authentication", SPUtils.getAuthentication());
        params.put("id", id);
        mApi.deleteShopOrder(params);
    }

    private void remindGood(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("authentication", SPUtils.getAuthentication());
        params.put("id", id);
        mApi.remindGood(params);
    }

    private void receiveGood(String state, int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("authentication", SPUtils.getAuthentication());
        mApi.receiveGood(params);
    }


    /**
     * Asks first, then opens the dialer with "tel:" plus the number filled in; ACTION_DIAL leaves
     * placing the call to the user.
     */
    public void callPhone(String  phoneNum) {
        new YesOrNoDialong(getActivity(), "提示", "是否拨打客服电话", new YesOrNo() {
            @Override
            public void yes_no(boolean type, String... string) {
                if (type) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phoneNum);
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });
    }
}
