/*
 * Runs the checkout screen for cart items passed in as a JSON string: it lists them, shows a
 * delivery address, lets the user pick a coupon and shows the payable total. Server replies for
 * the address list, shipping fare, current item prices, coupons and order creation all arrive
 * through onNext. onNext updates the shared fields (addressId, expressPrice, discountPrice, item
 * prices) and redraws the totals with statistics. Submitting first re-fetches every item's price,
 * and updataPrice places the order only after a reply has been counted for each item, asking for
 * confirmation if the total changed.
 */
package com.brivotix.activity.shopping_cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.NewRedactReceiverAddressActivity;
import com.brivotix.activity.mine.order.ReceiveAddressActivity;
import com.brivotix.activity.mine.order.entity.AddressListEntity;
import com.brivotix.activity.mine.order.entity.DiscountListEntity;
import com.brivotix.activity.pay.ShoppCarPayActivity;
import com.brivotix.activity.shopping_cart.entity.ShopCarAddOrderParam;
import com.brivotix.activity.shopping_cart.entity.SpecificationEntity;
import com.brivotix.adapter.OrderCleanAdapter;
import com.brivotix.fragment.entity.ShopCartCommEntity;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.view.dialog.OnlyContextDialog;
import com.brivotix.view.dialog.SelectDiscountCouponDialog;
import com.brivotix.view.dialog.YesOrNoDialong;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick dispatches by view id across the address, coupon and
 * submit views.
 */
public class OrderClearingActivity extends BBaseActivity implements View.OnClickListener {

    private String commodityInfo;
    /**
     * Cart items parsed in onCreate. isSelect decides which ones count toward the totals, and
     * their prices are overwritten by the prices the server returns.
     */
    List<ShopCartCommEntity.ObjectBean> list;
    private RecyclerView commodity_list;
    private FrameLayout not_address;
    private RelativeLayout has_address;
    private RelativeLayout bt_discounts;
    private OrderCleanAdapter mShoppingCatAdapter;
    private TextView tv_submit;
    private TextView tv_total;
    private TextView tv_address;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_total_price;
    private TextView tv_discounts_price;
    private TextView tv_bargain_price;
    private TextView tv_discounts;
    private TextView tv_express_price;
    private EditText ed_remark;
    /**
     * Id of the chosen address. 0 means none has been chosen yet, which makes the address-list
     * reply pick a default itself.
     */
    private int addressId=0;
    /**
     * Request code shared by both address screens; onActivityResult tells their results apart by
     * result code instead.
     */
    static final int REQUESTCODE = 101;
    /**
     * Coupons from the latest discountList reply, whose select flags the coupon dialog sets.
     */
    private List<DiscountListEntity.ObjectBean> disList = new ArrayList<>();
    /**
     * Amount of the chosen coupon, subtracted in the total; 0 when no coupon is chosen.
     */
    private double discountPrice = 0;
    /**
     * Shipping fare from the getFare reply. It stays 0 until that reply arrives or when the reply
     * cannot be parsed as a number.
     */
    private double expressPrice = 0;
    /**
     * Payable total last shown by statistics; updataPrice compares a fresh total against it to
     * detect a price change.
     */
    private double oldLastPrice = 0;
    /**
     * Set by submit and cleared when updataPrice acts on it, so only a submit-triggered price
     * refresh can lead to placing an order.
     */
    private boolean isPayState=false;
    /**
     * Number of successful price replies still awaited from the latest getLatestPrice round;
     * updataPrice runs when it drops to 0.
     */
    private int pendingSpecReplies = 0;

    /**
     * Result codes the address screens return: one for a newly created address, one for a selected
     * existing address.
     */
    public static final int new_Address_resultCode =102;
    public static final int select_Address_resultCode =104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_clearing);
        commodity_list = (RecyclerView) findViewById(R.id.commodity_list);
        has_address = (RelativeLayout) findViewById(R.id.has_address);
        bt_discounts = (RelativeLayout) findViewById(R.id.bt_discounts);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        not_address = (FrameLayout) findViewById(R.id.not_address);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_discounts_price = (TextView) findViewById(R.id.tv_discounts_price);
        tv_bargain_price = (TextView) findViewById(R.id.tv_bargain_price);
        ed_remark = (EditText) findViewById(R.id.ed_remark);
        tv_discounts = (TextView) findViewById(R.id.tv_discounts);
        tv_express_price = (TextView) findViewById(R.id.tv_express_price);
        // The extra must be a JSON array of cart items; the list is parsed from it below, before
        // statistics reads it.
        commodityInfo = getIntent().getStringExtra("commodityInfo");
        mShoppingCatAdapter = new OrderCleanAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        commodity_list.setLayoutManager(manager);
        commodity_list.setAdapter(mShoppingCatAdapter);

        list = JSON.parseArray(commodityInfo, ShopCartCommEntity.ObjectBean.class);
        mShoppingCatAdapter.setData(list);
        not_address.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        has_address.setOnClickListener(this);
        bt_discounts.setOnClickListener(this);
        // The fare arrives asynchronously, so the statistics call below first shows totals with a
        // shipping price of 0, and the getFare reply redraws them.
        mApi.getFare();
        statistics();
        // Re-checks each item's price against the server right away, so a changed price is
        // reported before the user submits.
        getLatestPrice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the address list on every resume. This includes the return from the address
        // screens, whose onActivityResult runs first and sets addressId.
        getData();
    }

    /**
     * Subtotal of the selected items only, without the coupon or shipping, which the coupon dialog
     * receives. Example: price 12.5 with amount 3 adds 37.5.
     */
    private double getCurrentprice()
    {
        double current_price = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                double price = list.get(i).getPrice();
                // intValue drops any fractional part of the amount before multiplying.
                double amount = list.get(i).getAmount().intValue();
                current_price += price * amount;
            }
        }
        return current_price;
    }

    /**
     * Recomputes the subtotal of the selected items and writes the subtotal, discount, shipping
     * and payable total to the views. It also stores the payable total in oldLastPrice and returns
     * it. Example: subtotal 37.5, discount 5, shipping 8 gives 40.5, shown as ¥40.50.
     */
    private double statistics() {
        double price = 0;
        double lastPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                double price1 = list.get(i).getPrice();
                double amount = list.get(i).getAmount().intValue();
                price += price1 * amount;
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        tv_discounts_price.setText("¥" + df.format(discountPrice));
        tv_total_price.setText("¥" + df.format(price));
        tv_discounts_price.setText("¥" + df.format(discountPrice));
        tv_express_price.setText("¥" + df.format(expressPrice));
        // A zero discount shows a fixed label instead of an amount, so the row reads as a coupon
        // prompt.
        if(discountPrice==0)
        {
            tv_discounts.setText("优惠券");
        }
        else tv_discounts.setText("- ¥" + df.format(discountPrice));
        lastPrice = price - discountPrice + expressPrice;
        // A coupon larger than subtotal plus shipping would make the total negative, so the total
        // is clamped to 0.
        if (lastPrice < 0) {
            lastPrice = 0;
        }
        oldLastPrice = lastPrice;
        tv_bargain_price.setText("¥" + df.format(lastPrice));
        tv_total.setText("¥" + df.format(lastPrice));
        return lastPrice;
    }

    /**
     * Same payable-total arithmetic as statistics, but it touches no views and leaves oldLastPrice
     * as it was.
     */
    private double againStatistics() {
        double price = 0;
        double lastPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                double price1 = list.get(i).getPrice();
                double amount = list.get(i).getAmount().intValue();
                price += price1 * amount;
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        lastPrice = price - discountPrice + expressPrice;
        if (lastPrice < 0) {
            lastPrice = 0;
        }
        return lastPrice;
    }

    /**
     * Sends one price request per item, passing the item's index along. The counter is set first
     * so the replies can tell when the last one is in. With an empty list nothing is requested and
     * the counter is left unchanged.
     */
    private void getLatestPrice() {
        if (list.size() > 0) {
            pendingSpecReplies = list.size();
            for (int i = 0; i < list.size(); i++) {
                String id = list.get(i).getProductDetailId().toString();
                HashMap<String, String> map = new HashMap<>();
                map.put("productDetailId", id);
                mApi.productSpecs(map, i);
            }
        }
    }
    /**
     * Called once every item's price reply has been counted. The previous total is read before
     * statistics runs, because statistics overwrites oldLastPrice. If the total changed during a
     * submit, the order waits on the confirmation dialog; otherwise it is placed directly. Outside
     * a submit, a change only produces a notice dialog.
     */
    private void updataPrice() {
        mShoppingCatAdapter.notifyDataSetChanged();
        double lastPrice = oldLastPrice;
        double currentPrice = statistics();
        if (currentPrice != lastPrice) {
            if(isPayState)
            {
                isPayState=false;
                // The order is placed only when the dialog callback reports true; either way
                // isPayState is already cleared, so a later refresh will not order.
                YesOrNoDialong yesOrNoDialong=new YesOrNoDialong(OrderClearingActivity.this, "确认下单吗?", "订单价格变更为"+currentPrice, new YesOrNo() {
                    @Override
                    public void yes_no(boolean b, String... str) {
                        if(b)
                        {
                            placeTheOrder();
                        }
                    }
                });
            }else {
                OnlyContextDialog onlyContextDialog = new OnlyContextDialog(OrderClearingActivity.this, "价格发生变动,订单价格变更为" + currentPrice);
            }
        } else {
            if(isPayState)
            {
                isPayState=false;
                placeTheOrder();
            }
        }
    }

    /**
     * Requests the user's addresses with the stored authentication; the reply is handled in the
     * addressList branch of onNext.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(1));
        map.put("pageSize", String.valueOf(20));
        mApi.addressList(SPUtils.getAuthentication());
    }

    /**
     * Builds the addOrder request. Every item in list, selected or not, goes into
     * productDetailList with its amount and ids, serialized as one JSON string. addressId is sent
     * even when it is still 0.
     */
    private void placeTheOrder() {
//        authentication	用户授权	Y	String
//        buyerRemark	用户备注	N	String
//        addressId	地址编号	Y	Int
//        productDetailList	商品详情(JSON)	Y	List<Object>
//        discountId	代金卷id	N	Int
        List<ShopCarAddOrderParam> o = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShopCarAddOrderParam co = new ShopCarAddOrderParam();
            co.setBuyNum(list.get(i).getAmount());
            co.setProductDetailId(list.get(i).getProductDetailId());
            co.setProductId(list.get(i).getProductId());
            o.add(co);
        }
        String s = JSON.toJSONString(o);

        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("buyerRemark", ed_remark.getText().toString());
        map.put("addressId", String.valueOf(addressId));
        map.put("productDetailList", s);
        String discount_id = "";
        // The loop does not stop at the first match, so if several coupons are selected the last
        // one's id is sent; with none selected discountId is left out.
        if (disList.size() > 0) {
            for (int i = 0; i < disList.size(); i++) {
                if (disList.get(i).isSelect()) {
                    discount_id = "" + disList.get(i).getId();
                }
            }
        }
        if (!discount_id.equals("")) {
            map.put("discountId", discount_id);
        }
        mApi.addOrder(map);
    }

    /**
     * Fetches the first page of up to 20 coupons of type 1; the reply opens the coupon dialog.
     */
    private void getDiscounts() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("pageNumber", "1");
        map.put("pageSize", "20");
        map.put("type", "1");
        mApi.discountList(map);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Both address screens report back through onActivityResult with REQUESTCODE; the type
            // extra distinguishes the mode each is opened in.
            case R.id.not_address:
                //新增地址
                intent.putExtra("type", 3);
                intent.setClass(this, NewRedactReceiverAddressActivity.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.has_address:
                intent.setClass(this, ReceiveAddressActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.tv_submit:
               // Submitting does not order at once. It flags the pay state and refreshes all
               // prices, and updataPrice places the order after the last reply.
               isPayState=true;
               getLatestPrice();
                break;
            case R.id.bt_discounts:
                getDiscounts();
                break;
        }
    }

    /**
     * Stores the address id so it is used for the order and is matched again on the next
     * address-list reply.
     */
    private void showAddress(AddressListEntity.ObjectBean bean) {
        addressId = bean.getId();
        tv_address.setText(bean.getArea() + bean.getAddress());
        tv_name.setText(bean.getUserName());
        tv_phone.setText(bean.getPhone());
    }

    /**
     * Dispatches each server reply by method name. A code other than 1 shows the reply's message
     * in a toast, and a reply that is not valid JSON is only logged.
     */
    @Override
    public void onNext(String result, String mothed) {
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            if (code == 1) {
                if (mothed.equals("addressList")) {
                    AddressListEntity addressListEntity = JSON.parseObject(result, AddressListEntity.class);
                    if (addressListEntity.getObject().size() > 0) {
                        has_address.setVisibility(View.VISIBLE);
                        not_address.setVisibility(View.GONE);
                        // With no address chosen yet, the first entry marked default (isDefault 1)
                        // is shown, or the first entry when none is marked.
                        if(addressId==0) {
                            if (addressListEntity.getObject().size() > 0) {
                                boolean b = false;
                                for (int i = 0; i < addressListEntity.getObject().size(); i++) {
                                    if (addressListEntity.getObject().get(i).getIsDefault() == 1) {
                                        b = true;
                                        showAddress(addressListEntity.getObject().get(i));
                                        break;
                                    }
                                }
                                if (!b) {
                                    showAddress(addressListEntity.getObject().get(0));
                                }
                            }
                        }
                        else {
                            // With an address already chosen, the entry with the same id is shown.
                            // If no entry matches, the previous display stays as it was.
                            for(int i=0;i<addressListEntity.getObject().size();i++)
                            {
                                if(addressId==addressListEntity.getObject().get(i).getId())
                                {
                                    showAddress(addressListEntity.getObject().get(i));
                                }
                            }
                        }
                    } else {
                        has_address.setVisibility(View.GONE);
                        not_address.setVisibility(View.VISIBLE);
                    }
                }

                if (mothed.equals("addOrder")) {
                    Intent intent=new Intent();
                    // The reply's object must carry id and payMoney; they are handed to the
                    // payment screen, and this screen closes so it cannot be submitted again.
                    intent.putExtra("orderId",object.getJSONObject("object").getString("id"));
                    intent.putExtra("payMoney",object.getJSONObject("object").getString("payMoney"));
                    intent.setClass(this,ShoppCarPayActivity.class);
                    startActivity(intent);
                    finish();
                }

                if (mothed.equals("getFare")) {
                    String fare = object.getString("object");
                    try {
                        // A fare that is not a number falls back to 0 rather than failing the
                        // reply.
                        expressPrice = Double.parseDouble(fare);
                    } catch (Exception ex) {
                        expressPrice = 0;
                    }
                    statistics();
                }

                // Matched with contains rather than equals, so any method name containing this one
                // is handled here.
                if (mothed.contains("productSpecs")) {
                    SpecificationEntity specificationEntity = JSON.parseObject(result, SpecificationEntity.class);
                    if (specificationEntity.getCode() == 1) {
                        for (ShopCartCommEntity.ObjectBean od : list) {
                            // Items are matched by detail id, and the price is replaced only when
                            // it differs exactly from the server's sales price. The specification
                            // name is updated together with it.
                            if (od.getProductDetailId().equals(specificationEntity.getObject().getId())) {
                                if (od.getPrice() != specificationEntity.getObject().getSalesPrice()) {
                                    od.setPrice(specificationEntity.getObject().getSalesPrice());
                                    od.setProductDetailId(specificationEntity.getObject().getId());
                                    od.setSpecification(specificationEntity.getObject().getSpecificationName());
                                }
                            }
                        }
                        // Recalculation waits until a reply has arrived for every item. Earlier
                        // replies only update the items.
                        pendingSpecReplies--;
                        if (pendingSpecReplies == 0) {
                            updataPrice();
                        }
                    }
                }
                if (mothed.equals("discountList")) {
                    DiscountListEntity discountListEntity = JSON.parseObject(result, DiscountListEntity.class);
                    disList.clear();
                    disList.addAll(discountListEntity.getObject());
                    // The dialog receives the subtotal without coupon or shipping, along with the
                    // shared disList whose select flags it changes.
                    SelectDiscountCouponDialog selectDisCouponDialog=new SelectDiscountCouponDialog(this, getCurrentprice(), disList, new YesOrNo() {
                        @Override
                        public void yes_no(boolean b, String... str) {
                           // On confirmation the first selected coupon's amount becomes the
                           // discount. When none is selected the discount ends as 0. A negative
                           // answer leaves the earlier discount in place.
                           if(b)
                           {
                               if (disList.size() > 0) {
                                   for (int i=0;i<disList.size();i++) {
                                       if (disList.get(i).isSelect()) {
                                           discountPrice = disList.get(i).getDiscountPrice();
                                           statistics();
                                           break;
                                       }
                                       else {
                                           discountPrice = 0;
                                           statistics();
                                       }
                                   }
                               }else {
                                   discountPrice = 0;
                                   statistics();
                               }
                           }

                        }
                    });
                }
            } else {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address id is stored here. The display is refreshed by the address-list request
        // that onResume sends next, which matches this id.
        if(requestCode==REQUESTCODE)
        {
            switch (resultCode)
            {
                case new_Address_resultCode:
                    // The result intent must carry the address as JSON under this key; a missing
                    // intent or key leaves nothing to parse.
                    String a1=data.getStringExtra("new_address");
                    AddressListEntity.ObjectBean bean1=JSON.parseObject(a1,AddressListEntity.ObjectBean.class);
                    addressId = bean1.getId();
                    break;
                case select_Address_resultCode:
                    String a=data.getStringExtra("select_address");
                    AddressListEntity.ObjectBean bean=JSON.parseObject(a,AddressListEntity.ObjectBean.class);
                    addressId = bean.getId();
                    break;
            }
        }
    }
}
