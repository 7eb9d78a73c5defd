/*
 * Shows the shopping cart, lets the user select items, totals the price of the ones that can be
 * bought, and either deletes selected items or checks prices before opening the order screen.
 * Loading is a chain: the type 1 cart request, then type 2, then type 3, each started from onNext
 * when the previous reply arrives, after which the three per-type lists are merged into
 * commodityList for the adapter. Every server reply arrives in onNext or onError and is routed by
 * its method name, so pageNumber, currentCommodity and the price-check counters are shared between
 * the request side and onNext. Checkout first asks for the latest price of every billable item and
 * only moves on once all of those replies have been counted.
 */
package com.brivotix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mall.entity.CommoditySpecificationEntity;
import com.brivotix.activity.shopping_cart.OrderClearingActivity;
import com.brivotix.activity.shopping_cart.entity.SpecificationEntity;
import com.brivotix.adapter.ShoppingCatAdapter;
import com.brivotix.fragment.entity.ShopCartCommEntity;
import com.brivotix.http.Api;
import com.brivotix.interfaces.OnResultInt;
import com.brivotix.my_interface.CallBack;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseFragment;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.SelectSpecificationsDialog;
import com.brivotix.view.dialog.YesOrNoDialong;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the HttpOnNextListener handed to Api, so all request results come back to
 * onNext and onError below.
 */
public class ShoppingCartFragment extends BBaseFragment implements HttpOnNextListener, View.OnClickListener {

    private CheckBox bt_select_all;
    private CheckBox bt_select_all_2;
    private TextView tv_manage, tv_total, tv_settle_accounts;
    /**
     * Taken when settle is tapped; updataPrice compares the refreshed total against it to decide
     * whether the user must confirm a changed price.
     */
    private double oldLastPrice = 0;//用于记录原始价格
    /**
     * Set at the same moment; it equals the number of productSpecs requests getLatestPrice sends,
     * so onNext knows when the last reply is in.
     */
    private int selectCommodityTotal = 0;//用于记录被选中的商品数量
    /**
     * Count of productSpecs replies received, reset to 0 before each checkout and compared with
     * selectCommodityTotal.
     */
    private int receivedPriceTotal = 0;
    private RecyclerView commodityList_view;
    /**
     * Merged list the adapter shows, built by neatenData from the type 1, type 2 and type 3
     * results in that order; positions from the adapter callback index into it.
     */
    private List<ShopCartCommEntity.ObjectBean> commodityList = new ArrayList<>();
    /**
     * Items from the type 1 request, each tagged type 1.
     */
    private List<ShopCartCommEntity.ObjectBean> commodityList_1 = new ArrayList<>();
    /**
     * Items from the type 2 request, tagged 2 when prescribeState is 0 and 3 otherwise.
     */
    private List<ShopCartCommEntity.ObjectBean> commodityList_2 = new ArrayList<>();
    /**
     * Items from the type 3 request, each tagged 4.
     */
    private List<ShopCartCommEntity.ObjectBean> commodityList_3 = new ArrayList<>();
    /**
     * pageNumber is shared by all three chained requests, so loading more fetches the same page of
     * every type; a value of 1 makes onNext clear the matching list before adding.
     */
    private int pageNumber = 1, pageSize = 20;
    /**
     * True while the delete bar is shown instead of the settle bar.
     */
    private boolean isShowManage = false;
    private ShoppingCatAdapter mShoppingCatAdapter;
    private TextView tx_shopping_cat;
    private RefreshLayout mRefreshLayout;
    private RelativeLayout bottom_layout_1, bottom_layout_2;
    private TextView tv_remove;
    private TextView bt_clean_overdue;
    private Api mApi;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_cat, container, false);
        View view_state = view.findViewById(R.id.view_state);
        // The cast needs view_state to sit in a LinearLayout; its height is set to the status bar
        // height so the content starts below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_state.getLayoutParams();
        layoutParams.height = Utils.getStatusBarHeight(getActivity());
        view_state.setLayoutParams(layoutParams);
        return view;
    }

    @SuppressLint("CutPasteId")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tx_shopping_cat = view.findViewById(R.id.tx_shopping_cat);
        tv_manage = view.findViewById(R.id.tv_manage);
        tv_total = view.findViewById(R.id.tv_total);
        tv_settle_accounts = view.findViewById(R.id.tv_settle_accounts);
        commodityList_view = view.findViewById(R.id.commodity_list);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        bt_select_all = (CheckBox) view.findViewById(R.id.bt_select_all);
        bottom_layout_1 = (RelativeLayout) view.findViewById(R.id.bottom_layout_1);
        bottom_layout_2 = (RelativeLayout) view.findViewById(R.id.bottom_layout_2);
        tv_remove = view.findViewById(R.id.tv_remove);
        bt_clean_overdue = view.findViewById(R.id.bt_clean_overdue);
        bt_select_all_2 = (CheckBox) view.findViewById(R.id.bt_select_all_2);
        tv_total.setText("\u00A50.00");
        tv_manage.setOnClickListener(this);
        tv_settle_accounts.setOnClickListener(this);
        tv_remove.setOnClickListener(this);
        bt_clean_overdue.setOnClickListener(this);
        //显示——商品列表
        mShoppingCatAdapter = new ShoppingCatAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commodityList_view.setLayoutManager(layoutManager);
        commodityList_view.setAdapter(mShoppingCatAdapter);
        // The cast requires the host to be an RxFragmentActivity; passing this routes every reply
        // to onNext and onError.
        mApi = new Api(this, (RxFragmentActivity) getActivity());
        //刷新列表
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh empties all three source lists and restarts at page 1; the shown
                // list is only rebuilt when the carList3 reply reaches neatenData.
                commodityList_1.clear();
                commodityList_2.clear();
                commodityList_3.clear();
                pageNumber = 1;
                getShopCarList(1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Next page for all three types; onNext appends because pageNumber is above 1.
                pageNumber++;
                getShopCarList(1);
            }
        });
        //选择所有商品
        bt_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // This also marks type 2 and 4 items, but statistics skips them, so the total only
                // covers billable items.
                for (int i = 0; i < commodityList.size(); i++) {
                    commodityList.get(i).setSelect(b);
                }
                statistics();
                mShoppingCatAdapter.notifyDataSetChanged();
            }
        });
        bt_select_all_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Manage-mode select-all only feeds the delete button, so no total is recomputed.
                for (int i = 0; i < commodityList.size(); i++) {
                    commodityList.get(i).setSelect(b);
                }
                mShoppingCatAdapter.notifyDataSetChanged();
            }
        });
        //商品项回调：无参数时重新统计，否则为[操作类型, 位置]
        mShoppingCatAdapter.setOnResult(new OnResultInt() {
            @Override
            public void onResult(int... s) {
                if (s.length == 0) {
                    statistics();
                    return;
                }
                // s[1] is a position in commodityList.
                int t = s[0];
                int position = s[1];
                // Plus and minus have already changed the item's amount, so the total is counted again.
                statistics();
                switch (t) {
                    case 1://选择规格
                        // Kept so the get_specification reply, which arrives later in onNext,
                        // knows which cart item the dialog edits.
                        currentCommodity = commodityList.get(position);
                        mApi.get_specification(String.valueOf(commodityList.get(position).getProductId()));
                        break;
                    case 2://加一
                        // onNext has no branch for this reply, so the list is not reloaded
                        // afterwards.
                        addOnes(String.valueOf(commodityList.get(position).getId()));
                        break;
                    case 3://减一
                        reduceOnes(String.valueOf(commodityList.get(position).getId()));
                        break;
                }
            }
        });
        getShopCarList(1);
    }

    //刷新数据
    @Override
    public void onResume() {
        super.onResume();
        // Returns to page 1 and reruns the whole type 1, 2, 3 chain; the pageNumber == 1 checks in
        // onNext clear each source list before its reply is added.
        pageNumber = 1;
        getShopCarList(1);
    }
    //计算选中商品的总价和数量
    private void statistics() {
        // Billable means selected and either type 1, or type 3 with prescribeState 1. Example: a
        // type 1 item at 12.5 × 2 and a type 3 item with prescribeState 1 at 8 × 1, both selected,
        // give ¥33.00 and 结算(2).
        double price = 0;
        int selectTotal = 0;
        for (int i = 0; i < commodityList.size(); i++) {
            if (commodityList.get(i).isSelect()) {
                if (commodityList.get(i).getType() == 2 || commodityList.get(i).getType() == 4) {
                    continue;
                }
                if (commodityList.get(i).getType() == 1 || (commodityList.get(i).getType() == 3 && commodityList.get(i).getPrescribeState() == 1)) {
                    selectTotal++;
                    price = price + commodityList.get(i).getPrice() * commodityList.get(i).getAmount();
                }
            }
        }
        // The "0.00" pattern prints two decimals, e.g. 7.5 becomes 7.50.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        tv_total.setText("\u00A5" + decimalFormat.format(price));
        tv_settle_accounts.setText("结算" + "(" + selectTotal + ")");
    }
    //结算、传递数据
    private void next() {
        // Same billable filter as statistics, so the items passed on match the total shown.
        List<ShopCartCommEntity.ObjectBean> list = new ArrayList<>();
        for (int i = 0; i < commodityList.size(); i++) {
            if (commodityList.get(i).isSelect()) {
                if (commodityList.get(i).getType() == 2 || commodityList.get(i).getType() == 4) {
                    continue;
                }
                if (commodityList.get(i).getType() == 1 || (commodityList.get(i).getType() == 3 && commodityList.get(i).getPrescribeState() == 1)) {
                    list.add(commodityList.get(i));
                }
            }
        }
        // fastjson serializes the beans; OrderClearingActivity receives them as one JSON string in
        // the commodityInfo extra.
        String commodityInfo = JSON.toJSONString(list);
        Intent intent = new Intent();
        intent.setClass(getActivity(), OrderClearingActivity.class);
        intent.putExtra("commodityInfo", commodityInfo);
        startActivity(intent);
    }
    //界面重新显示时刷新数据
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            pageNumber = 1;
            // autoRefresh plays the refresh animation and fires the OnRefreshListener set in
            // onViewCreated, which clears the source lists and reloads.
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Cart item whose specification is being changed; set from the adapter callback before
     * get_specification is sent.
     */
    private ShopCartCommEntity.ObjectBean currentCommodity;

    //按类型获取购物车列表
    private void getShopCarList(int type) {
        // type is sent both as a request parameter and as the second argument to carList; onNext
        // handles the replies under carList1, carList2 and carList3.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("authentication", SPUtils.getAuthentication());
        map.put("type", String.valueOf(type));
        mApi.carList(map, String.valueOf(type));
    }
    //整理数据
    private void neatenData() {
        // The adapter and the positions its callback passes back follow this merged order.
        commodityList.clear();
        commodityList.addAll(commodityList_1);
        commodityList.addAll(commodityList_2);
        commodityList.addAll(commodityList_3);
        mShoppingCatAdapter.setData(commodityList);
        // Unchecking fires the select-all listener only if the box was checked, which then clears
        // every selection; statistics runs next either way so the bottom bar matches the new list.
        bt_select_all.setChecked(false);
        statistics();
        // A reload always leaves manage mode, so isShowManage is reset here.
        isShowManage = false;
        bottom_layout_1.setVisibility(View.VISIBLE);
        bottom_layout_2.setVisibility(View.GONE);
        tv_manage.setText("管理");
        mShoppingCatAdapter.setManage(false);
    }


    @Override
    public void onNext(String resulte, String method) {
        try {
            JSONObject resultEvety = new JSONObject(resulte);
            // 获取code码
            if (resultEvety.getInt("code") != 1) {
                Toast.makeText(getActivity(), resultEvety.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (method.equals("carList1")) {
                ShopCartCommEntity entity = zuo.biao.library.util.JSON.parseObject(resulte, ShopCartCommEntity.class);
                if (pageNumber == 1) {
                    commodityList_1.clear();
                }
                if (entity.getObject().size() > 0) {
                    for (ShopCartCommEntity.ObjectBean bean : entity.getObject()) {
                        // Tagging lets statistics, next and the delete check sort items without
                        // knowing which request they came from; after adding, the type 2 request
                        // is chained.
                        bean.setType(1);
                    }
                }
                commodityList_1.addAll(entity.getObject());
                getShopCarList(2);
            }
            if (method.equals("carList2")) {
                ShopCartCommEntity entity = zuo.biao.library.util.JSON.parseObject(resulte, ShopCartCommEntity.class);
                if (pageNumber == 1) {
                    commodityList_2.clear();
                }
                if (entity.getObject().size() > 0) {
                    //根据处方状态划分选择
                    for (ShopCartCommEntity.ObjectBean bean : entity.getObject()) {
                        // prescribeState 0 becomes type 2, never billable; any other state becomes
                        // type 3, billable only when prescribeState is 1.
                        if (bean.getPrescribeState() == 0) {
                            bean.setType(2);
                        } else {
                            bean.setType(3);
                        }
                    }
                }
                commodityList_2.addAll(entity.getObject());
                getShopCarList(3);
            }
            if (method.equals("carList3")) {
                ShopCartCommEntity entity = zuo.biao.library.util.JSON.parseObject(resulte, ShopCartCommEntity.class);
                if (pageNumber == 1) {
                    commodityList_3.clear();
                }
                if (entity.getObject().size() > 0) {
                    for (ShopCartCommEntity.ObjectBean bean : entity.getObject()) {
                        bean.setType(4);
                    }
                }
                commodityList_3.addAll(entity.getObject());
                // Last link of the chain: only here is commodityList rebuilt.
                neatenData();
            }
            // These calls change the cart on the server, so the whole list is reloaded from page
            // 1.
            if (method.equals("cleanInvalidProduct") || method.equals("deleteShopCar") || method.equals("updateShopCarSpec")) {
                pageNumber = 1;
                getShopCarList(1);
            }
            if (method.contains("productSpecs")) {
                SpecificationEntity specificationEntity = JSON.parseObject(resulte, SpecificationEntity.class);
                if (specificationEntity.getCode() == 1) {
                    // Updates the price, detail id and spec name of each cart item whose
                    // productDetailId matches the reply and whose price differs from it.
                    for (ShopCartCommEntity.ObjectBean bean : commodityList) {
                        if (bean.getProductDetailId().equals(specificationEntity.getObject().getId()) && bean.getPrice() != specificationEntity.getObject().getSalesPrice()) {
                            bean.setPrice(specificationEntity.getObject().getSalesPrice());
                            bean.setProductDetailId(specificationEntity.getObject().getId());
                            bean.setSpecification(specificationEntity.getObject().getSpecificationName());
                        }
                    }
                    // Requests are numbered 1..selectCommodityTotal, so the price check runs
                    // once that many responses have arrived.
                    receivedPriceTotal++;
                    if (receivedPriceTotal == selectCommodityTotal) {
                        updataPrice();
                    }
                }
            }
            if (method.equals("get_specification")) {
                CommoditySpecificationEntity entity = JSON.parseObject(resulte, CommoditySpecificationEntity.class);
                // With no item picked through the adapter, no dialog is shown.
                if (currentCommodity != null) {
                    new SelectSpecificationsDialog(getActivity(), entity.getObject(), currentCommodity, new CallBack() {
                        @Override
                        public void call(int index, int amount, int... number) {
                            // index picks the chosen spec and amount is the quantity set in the
                            // dialog; the cart item is changed locally first so the list redraws
                            // at once.
                            CommoditySpecificationEntity.ObjectBean.SpecificationListBean specificationListBean = entity.getObject().getSpecificationList().get(index);
                            specificationListBean.setBuyNum(amount);
                            // Semicolons are removed from the spec name, e.g. "A;B" becomes "AB".
                            String specificationName = specificationListBean.getSpecificationName().replace(";", "");
                            currentCommodity.setProductDetailId(specificationListBean.getId());
                            currentCommodity.setAmount(specificationListBean.getBuyNum());
                            currentCommodity.setPrice(specificationListBean.getSalesPrice());
                            currentCommodity.setSpecification(specificationName);
                            mShoppingCatAdapter.notifyDataSetChanged();
                            // Only the cart id and spec id are sent; the updateShopCarSpec reply
                            // then reloads the list from page 1, replacing the local values with
                            // the server's.
                            updateShopCarSpec(String.valueOf(currentCommodity.getId()), String.valueOf(specificationListBean.getId()));
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after every reply, including the first two links of the load chain, so the
            // indicators stop as soon as any reply arrives.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String method) {
        // No further request is sent from here, so an error stops the load chain and commodityList
        // keeps its old contents.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_manage:
                // Switches between the settle bar and the delete bar and tells the adapter which
                // mode to draw.
                isShowManage = !isShowManage;
                if (isShowManage) {
                    bottom_layout_1.setVisibility(View.GONE);
                    bottom_layout_2.setVisibility(View.VISIBLE);
                    tv_manage.setText("完成");
                    mShoppingCatAdapter.setManage(true);
                } else {
                    bottom_layout_1.setVisibility(View.VISIBLE);
                    bottom_layout_2.setVisibility(View.GONE);
                    tv_manage.setText("管理");
                    mShoppingCatAdapter.setManage(false);
                }
                break;
            case R.id.tv_settle_accounts:
                // Same billable filter as statistics; this total becomes the baseline for the
                // later price check.
                double price = 0;
                int selectTotal = 0;
                for (int i = 0; i < commodityList.size(); i++) {
                    if (commodityList.get(i).isSelect()) {
                        if (commodityList.get(i).getType() == 2 || commodityList.get(i).getType() == 4) {
                            continue;
                        }
                        if (commodityList.get(i).getType() == 1 || (commodityList.get(i).getType() == 3 && commodityList.get(i).getPrescribeState() == 1)) {
                            selectTotal++;
                            price = price + commodityList.get(i).getPrice() * commodityList.get(i).getAmount();
                        }
                    }
                }
                // Example: two billable items selected give selectCommodityTotal 2, so updataPrice
                // runs after the second productSpecs reply.
                if (selectTotal > 0) {
                    oldLastPrice = price;
                    selectCommodityTotal = selectTotal;
                    receivedPriceTotal = 0;
                    getLatestPrice();
                } else {
                    Toast.makeText(getActivity(), "您还没有选择商品哦", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_remove:
                //删除购物车
                //判断List中是否存在被选择的元素
                JSONArray shopingCarList = new JSONArray();
                boolean isHas = false;
                for (int i = 0; i < commodityList.size(); i++) {
                    if (commodityList.get(i).isSelect()) {
                        shopingCarList.put(commodityList.get(i).getId());
                        // Types 2 and 3 came from the type 2 request and carry a prescription, so
                        // deleting them asks for confirmation.
                        if (commodityList.get(i).getType() == 2 || commodityList.get(i).getType() == 3) {
                            isHas = true;
                        }
                    }
                }
                // Turns the array text into a comma list, e.g. ids 5 and 9 give [5,9] and then
                // 5,9; no selection gives [] and so an empty string.
                String ids = shopingCarList.toString().replace("[", "").replace("]", "");
                if (ids.equals("")) {//判断集合是否为空
                    Toast.makeText(getActivity(), "请选择需要删除的购物车商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isHas) {
                    new YesOrNoDialong(getActivity(), "", "删除该商品，关联处方也会删除", new YesOrNo() {
                        @Override
                        public void yes_no(boolean which, String... args1) {
                            // which false means the user declined, so nothing is deleted.
                            if (!which) {
                                return;
                            }
                            HashMap<String, String> unqualifiedMap = new HashMap<>();
                            unqualifiedMap.put("ids", ids);
                            unqualifiedMap.put("authentication", SPUtils.getAuthentication());
                            mApi.deleteShopCar(unqualifiedMap);

                        }
                    });
                } else {
                    HashMap<String, String> unqualifiedMap = new HashMap<>();
                    unqualifiedMap.put("ids", ids);
                    unqualifiedMap.put("authentication", SPUtils.getAuthentication());
                    mApi.deleteShopCar(unqualifiedMap);
                }
                break;
            case R.id.bt_clean_overdue:
                //清除失效商品
                mApi.cleanInvalidProduct();
                break;
        }

    }
    //价格被改变时，通知Adapter刷新，同时判断是否跳转提交订单
    private void updataPrice() {
        // Redraws first because productSpecs replies may have changed prices.
        mShoppingCatAdapter.notifyDataSetChanged();
        double price = 0;
        for (int i = 0; i < commodityList.size(); i++) {
            if (commodityList.get(i).isSelect()) {
                if (commodityList.get(i).getType() == 2 || commodityList.get(i).getType() == 4) {
                    continue;
                }
                if (commodityList.get(i).getType() == 1 || (commodityList.get(i).getType() == 3 && commodityList.get(i).getPrescribeState() == 1)) {
                    price = price + commodityList.get(i).getPrice() * commodityList.get(i).getAmount();
                }
            }
        }
        // Exact double comparison with the total taken at settle time. Example: baseline 25.0, an
        // item at 12.5 × 2 now priced 13, new total 26.0, so the dialog shows 订单价格变更为26.0.
        if (price != oldLastPrice) {

            new YesOrNoDialong(getActivity(), "确认结算吗?", "订单价格变更为" + price, new YesOrNo() {
                @Override
                public void yes_no(boolean which, String... args1) {
                    // Confirming goes on with the new prices; declining reloads the cart from page
                    // 1.
                    if (which) {
                        next();
                    } else {
                        pageNumber = 1;
                        getShopCarList(1);
                    }
                }
            });
        } else {
            next();
        }
    }
    //获取最新规格/数量/价格
    private void getLatestPrice() {
        // number counts requests from 1, and the loop uses the same filter as the settle button,
        // so it sends as many requests as selectCommodityTotal.
        int number = 0;
        for (int i = 0; i < commodityList.size(); i++) {
            if (commodityList.get(i).isSelect()) {
                if (commodityList.get(i).getType() == 2 || commodityList.get(i).getType() == 4) {
                    continue;
                }
                if (commodityList.get(i).getType() == 1 || (commodityList.get(i).getType() == 3 && commodityList.get(i).getPrescribeState() == 1)) {
                    String productDetailId = commodityList.get(i).getProductDetailId().toString();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("productDetailId", productDetailId);
                    number++;
                    mApi.productSpecs(map, number);
                }
            }
        }
    }
    //加一
    private void addOnes(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("authentication", SPUtils.getAuthentication());
        mApi.addShopCarNum(map);
    }
    //减一
    private void reduceOnes(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("authentication", SPUtils.getAuthentication());
        mApi.subShopCarNum(map);
    }
    //修改规格字段【购物车ID】【规格ID】
    private void updateShopCarSpec(String id, String specId) {

        HashMap<String, String> map = new HashMap<>();
        // carId is the cart row; productDetailId is the spec chosen in the dialog.
        map.put("carId", id);
        map.put("productDetailId", specId);
        map.put("authentication", SPUtils.getAuthentication());
        mApi.updateShopCarSpec(map);
    }
}
