/*
 * Shows the details of one shop order and lets the user act on it according to its state. The
 * order's id comes from the launching intent. getData sends the detail request. onNext dispatches
 * each reply by its method name, and the detail reply goes to showDetails. showDetails fills the
 * text views, shows or hides sections for states 1 to 6, and rebuilds the action buttons through
 * showButton and creatTextView. Each button routes its click by its label: some open a confirm
 * dialog and then send a request, one sends a request directly, one opens a dial prompt, and
 * others open another screen. Every handler reads the shared field detail, which is replaced on
 * each successful load.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.OrderDetailEntity;
import com.brivotix.activity.pay.ShoppCarPayActivity;
import com.brivotix.adapter.OrderDetailsListAdapter;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.YesOrNoDialong;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

public class OrderDetailsActivity extends BBaseActivity  implements HttpOnNextListener {

    private ImageButton bt_back;
    private TextView tv_order_state;//订单状态
    private TextView tv_logistics_state;//物流状态
    private TextView tv_date;//日期
    private TextView tv_name;//姓名
    private TextView tv_phone;//电话
    private TextView tv_address;//地址
    private TextView tv_total_value;//商品金额
    private TextView tv_discounts_price;//优惠价格
    private TextView tv_total_price;//实付款
    private TextView tv_remark;//备注
    private TextView tv_number;//订单号
    private TextView tv_establish;//创建时间
    private TextView tv_pay_time;//付款时间
    private TextView tv_issue;//发货时间

    private RecyclerView commodity_list;
    private OrderDetailsListAdapter mAdapter;

    private TextView bt_copy;
    private TextView bt_contact;//联系客服
    private TextView bt_check_logistics;//查看物流
    private TextView bt_notarize;//确认收货

    private LinearLayout button_layout;

    /**
     * Replaced in onCreate by the intent extra "id", so the 1 here is never used for a request.
     */
    private int id = 1;
    private int pageNumber = 1;
    private int pageSize = 20;

    private TextView tv_express_price;//运费
    /**
     * Holds the product list from the latest detail reply; showDetails replaces the reference
     * rather than filling this list.
     */
    private List<OrderDetailEntity.ObjectBean.ProductListBean> mOrderEntity = new ArrayList<>();
    /**
     * Set only by showDetails. The logistics row and every generated button read it, so they need
     * a successful detail load before they are clicked.
     */
    private OrderDetailEntity.ObjectBean detail;//这个订单实体
    private ImageView tv_clock;
    /**
     * Its text is set on every load, but its visibility is changed only by the state switch in
     * showDetails.
     */
    private TextView tv_close_time;//订单关闭时间

    private LinearLayout layout_pay_time;
    private LinearLayout layout_shipments_time;
    private LinearLayout layout_finish_time;
    private TextView tv_finish_time;
    private RelativeLayout layout_logistics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        bt_back = findViewById(R.id.bt_back);
        tv_order_state = findViewById(R.id.tv_order_state);
        tv_logistics_state = findViewById(R.id.tv_logistics_state);
        tv_date = findViewById(R.id.tv_date);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        commodity_list = findViewById(R.id.commodity_list);
        tv_total_value = findViewById(R.id.tv_total_value);
        tv_discounts_price = findViewById(R.id.tv_discounts_price);

        tv_total_price = findViewById(R.id.tv_total_price);
        tv_remark = findViewById(R.id.tv_remark);
        tv_number = findViewById(R.id.tv_number);
        bt_copy = findViewById(R.id.bt_copy);
        tv_establish = findViewById(R.id.tv_establish);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_issue = findViewById(R.id.tv_issue);
        bt_contact = findViewById(R.id.bt_contact);
        bt_check_logistics = findViewById(R.id.bt_check_logistics);//查看物流
        bt_notarize = findViewById(R.id.bt_notarize);//确认收货
        button_layout = findViewById(R.id.button_layout);
        tv_clock = findViewById(R.id.tv_clock);
        tv_close_time = findViewById(R.id.tv_close_time);
        layout_pay_time = findViewById(R.id.layout_pay_time);
        layout_shipments_time = findViewById(R.id.layout_shipments_time);
        layout_finish_time = findViewById(R.id.layout_finish_time);
        tv_finish_time = findViewById(R.id.tv_finish_time);
        layout_logistics = findViewById(R.id.layout_logistics);
        tv_express_price = findViewById(R.id.tv_express_price);
        // Falls back to 0 when the caller passes no "id" extra, and that 0 is then sent as the
        // order id.
        id = getIntent().getIntExtra("id", 0);
        mAdapter = new OrderDetailsListAdapter(this);
        commodity_list.setAdapter(mAdapter);
        // A vertical linear layout lists the order's products one per row, fed by mAdapter.setData
        // in showDetails.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commodity_list.setLayoutManager(linearLayoutManager);
        bt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//复制编号
                // Copies the order number as currently displayed. Before the first load this is
                // whatever text the layout gives tv_number.
                Utils.copy(tv_number.getText().toString());
                Toast.makeText(OrderDetailsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        // This tap target is only made visible by the state switch for states 3, 4 and 5, and
        // state 6 hides it.
        layout_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//查看物流
                Intent intent = new Intent();
                intent.setClass(OrderDetailsActivity.this, CheckTheLogisticsActivity.class);
                // The order id is passed as an int extra, while the pay screen receives its ids as
                // strings.
                intent.putExtra("id", detail.getId());
                startActivity(intent);
            }
        });

        // Sends the first detail request right after the views are wired, so the list adapter and
        // click listeners exist before any reply arrives.
        getData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches whenever the screen comes back to the foreground, so changes made in the pay,
        // comment or logistics screens show up here. On first launch onCreate and onResume both
        // call getData, so two detail requests go out.
        getData();

    }

    /**
     * Builds the request map from the stored authentication token and the current id. The matching
     * "myOrderDetail" branch in onNext handles the reply.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", String.valueOf(id));
        mApi.myOrderDetail(map);

    }


    @Override
    public void onNext(String resulte, String mothead) {
        try {
            JSONObject jsonObject = new JSONObject(resulte);
            // getInt throws JSONException when "code" is missing, and the catch below only prints
            // it, so the user sees nothing.
            int code = jsonObject.getInt("code");

            // Only code 1 counts as success. For any other code the server's "message" is toasted
            // and mothead is ignored.
            if (code == 1) {//返回成功
                // The branches are separate ifs matched on exact names, so a reply whose name
                // matches none of them is silently dropped.
                if (mothead.equals("myOrderDetail")) {
                    showDetails(resulte);
                }
                if (mothead.equals("cancleShopOrder")) {//取消订单
                    Toast.makeText(this, "取消成功!", Toast.LENGTH_SHORT).show();
                    // After a cancel, the details are reloaded so the state text, sections and
                    // buttons follow the order's new state.
                    getData();
                }
                if (mothead.equals("deleteShopOrder")) {//删除订单
                    Toast.makeText(this, "删除成功!", Toast.LENGTH_SHORT).show();
                    // A deleted order has nothing left to show, so the screen closes instead of
                    // refetching.
                    finish();
                }
                if (mothead.equals("remindGood")) {//提醒发货
                    Toast.makeText(this, "已经提醒商家尽快发货!", Toast.LENGTH_SHORT).show();
                    getData();
                }
                if (mothead.equals("receiveGood")) {//确认收货
                    Toast.makeText(this, "确认收货成功!", Toast.LENGTH_SHORT).show();
                    getData();
                }

            } else {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void showDetails(String  resulte) {//显示订单详情
         // Parses the whole reply, not just its "object" part. The order itself sits under
         // getObject().
         OrderDetailEntity orderDetailEntity=JSON.parseObject(resulte,OrderDetailEntity.class);
         detail = orderDetailEntity.getObject();

        tv_address.setText(detail.getReceiverAddress());//地址
        tv_name.setText(detail.getNickName());//姓名
        tv_phone.setText(detail.getReceiverPhone());//电话
        // Money values are shown with string concatenation and no currency sign, unlike the
        // postage line below.
        tv_discounts_price.setText(detail.getDiscountsMoney() + "");//优惠
        tv_establish.setText(detail.getBuyTime());//建立时间
        tv_issue.setText(detail.getShipmentTime());//发货时间
        tv_pay_time.setText(detail.getPayTime());//付款时间
        tv_total_value.setText(detail.getOrderMoney()+"");//订单总额
        tv_total_price.setText(detail.getPayMoney()+"");//实际付款
        // The postage is the only amount given a "¥" prefix.
        tv_express_price.setText("¥" + detail.getPostage());//运费
        tv_remark.setText(detail.getBuyerRemark());//备注
        tv_number.setText(detail.getSn());//单号

        tv_finish_time.setText(detail.getCompleteTime());//完成时间
        // States 1 to 6 each set the label and section visibility. Any other state leaves the
        // label and sections as they were.
        switch (detail.getState()) {
            case 1://待付款
                tv_order_state.setText("待付款");
                // Worked case for state 1: the clock and close time are shown, and the pay,
                // shipment and finish time rows and the logistics row keep their prior visibility.
                tv_clock.setVisibility(View.VISIBLE);//显示时钟
                tv_close_time.setVisibility(View.VISIBLE);//显示订单关闭时间
                break;
            case 2://待发货
                tv_order_state.setText("待发货");
                tv_clock.setVisibility(View.VISIBLE);//显示时钟
                layout_pay_time.setVisibility(View.VISIBLE);//显示订单付款时间
                tv_close_time.setVisibility(View.GONE);//不显示订单关闭时间
                break;
            case 3://待收货
                tv_order_state.setText("待收货");
                tv_clock.setVisibility(View.VISIBLE);//显示时钟
                layout_pay_time.setVisibility(View.VISIBLE);//显示订单付款时间
                layout_shipments_time.setVisibility(View.VISIBLE);//显示订单发货时间
                tv_close_time.setVisibility(View.GONE);//不显示订单关闭时间
                layout_logistics.setVisibility(View.VISIBLE);//显示物流
                    break;
            case 4://待评价
                tv_order_state.setText("待评价");
                tv_clock.setVisibility(View.VISIBLE);//显示时钟
                layout_pay_time.setVisibility(View.VISIBLE);//显示订单付款时间
                layout_shipments_time.setVisibility(View.VISIBLE);//显示订单发货时间
                layout_logistics.setVisibility(View.VISIBLE);//显示物流
                break;
            case 5://已完成
                tv_order_state.setText("已完成");
                tv_clock.setVisibility(View.GONE);
                layout_pay_time.setVisibility(View.VISIBLE);//显示订单付款时间
                layout_shipments_time.setVisibility(View.VISIBLE);//显示订单发货时间
                layout_finish_time.setVisibility(View.VISIBLE);//显示完成时间
                layout_logistics.setVisibility(View.VISIBLE);//显示物流
                // Only the finished and closed states recolour the label grey. Other states keep
                // the colour they already had.
                tv_order_state.setTextColor(getResources().getColor(R.color.black_666666));
                break;
            case 6://交易关闭
                tv_order_state.setText("交易关闭");
                tv_clock.setVisibility(View.GONE);
                // A closed order still shows the pay time and finish time rows but hides shipment
                // and logistics.
                layout_pay_time.setVisibility(View.VISIBLE);//显示订单付款时间
                layout_logistics.setVisibility(View.GONE);//物流隐藏
                layout_shipments_time.setVisibility(View.GONE);//发货隐藏
                layout_finish_time.setVisibility(View.VISIBLE);//显示完成时间
                tv_order_state.setTextColor(getResources().getColor(R.color.black_666666));
                break;
        }

        // Logistics text is filled only when the order has a logistics object, so orders without
        // one keep the layout's text.
        if(orderDetailEntity.getObject().getLogistics()!=null){
            try {
                // Shows the first tracking entry's text and time. Any exception, such as an empty
                // or missing data list, falls through to the catch and shows the logistics message
                // instead.
                tv_logistics_state.setText(orderDetailEntity.getObject().getLogistics().getData().get(0).getContext());
                tv_date.setText(orderDetailEntity.getObject().getLogistics().getData().get(0).getFtime());//时间
            }catch (Exception e){
                tv_logistics_state.setText(orderDetailEntity.getObject().getLogistics().getMessage());
            }

        }


        button_layout.removeAllViews();
        // Buttons are rebuilt from scratch on every load, so reloading after an action never
        // leaves stale buttons behind.
        showButton(button_layout,orderDetailEntity.getObject());
        tv_close_time.setText(orderDetailEntity.getObject().getOrderEndTimeStr());

        mOrderEntity = orderDetailEntity.getObject().getProductList();
        // The adapter receives the new list on each load, so the product rows always match the
        // latest reply.
        mAdapter.setData(mOrderEntity);//把商品列表传过去
    }

    private void showButton(LinearLayout button_layout, OrderDetailEntity.ObjectBean object) {//显示不同按钮
        // Cleared here as well, so showButton can be called on its own without stacking duplicate
        // buttons.
        button_layout.removeAllViews();
        // The set of buttons follows the same state numbers as the label switch. For example,
        // state 3 yields three buttons: contact service, view logistics and confirm receipt, in
        // that order.
        switch (object.getState()) {
            // State 0 adds no buttons, leaving the row empty.
            case 0:
                break;
            case 1:
                //联系客服  取消订单    支付
                button_layout.addView(creatTextView("联系客服"));
                button_layout.addView(creatTextView("取消订单"));
                button_layout.addView(creatTextView("支付"));
                break;
            case 2:
                //联系客服  提醒发货
                button_layout.addView(creatTextView("联系客服"));
                button_layout.addView(creatTextView("提醒发货"));
                break;
            case 3:
                //联系客服 查看物流 确认收货
                button_layout.addView(creatTextView("联系客服"));
                button_layout.addView(creatTextView("查看物流"));
                button_layout.addView(creatTextView("确认收货"));
                break;
            case 4://评论
                //联系客服 查看物流 评论
                button_layout.addView(creatTextView("联系客服"));
                button_layout.addView(creatTextView("查看物流"));
                button_layout.addView(creatTextView("评价"));
                break;
            case 5:
                //联系客服 删除订单 查看物流
                button_layout.addView(creatTextView("联系客服"));
                button_layout.addView(creatTextView("删除订单"));
                button_layout.addView(creatTextView("查看物流"));
                break;
            case 6:
                //联系客服 删除订单
                button_layout.addView(creatTextView("联系客服"));
                button_layout.addView(creatTextView("删除订单"));
                break;
        }
    }

    /**
     * Builds one action button whose label both names the action and selects its click behaviour.
     */
    private TextView creatTextView(String string) {
        TextView textView = new TextView(this);
        // Each button is 80dp wide with an 8dp left margin, so state 1's three buttons take 3 × 88
        // = 264dp of the row.
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(Utils.dip2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setMargins(Utils.dip2px(8), 0, 0, 0);
        textView.setLayoutParams(linearLayout);
        textView.setGravity(Gravity.CENTER);
        textView.setText(string);
        textView.setPadding(Utils.dip2px(10),Utils.dip2px(8),Utils.dip2px(10),Utils.dip2px(8));
        // Pay, confirm receipt and comment are the three labels drawn yellow with white text. All
        // other labels are drawn grey.
        if (string.equals("支付") || string.equals("确认收货") || string.equals("评价")) {
            textView.setBackgroundResource(R.drawable.bg_yellow_conner_max);
            textView.setTextColor(getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.bg_gray_conner_max);
            textView.setTextColor(getResources().getColor(R.color.black_666666));
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Routes on the label text, so each label here must match the text used in
                // showButton exactly, or the click does nothing.
                switch (string) {
                    case "联系客服"://拨打电话
                        // Passes the merchant's phone from the loaded order to callPhone, which
                        // first asks the user to confirm.
                        callPhone(detail.getMerchantPhone());
                        break;
                    case "取消订单":
                        YesOrNo yesOrNo = new YesOrNo() {
                            @Override
                            public void yes_no(boolean isYes, String... strings) {
                                if (isYes) {
                                    cancleShopOrder(String.valueOf(detail.getId()));//取消订单
                                }
                            }
                        };
                        // The cancel request is sent only when the user taps yes, and its reply
                        // then triggers a reload in onNext.
                        new YesOrNoDialong(OrderDetailsActivity.this, "", "确定取消订单吗?", yesOrNo);
                        break;
                    case "支付":
                        // The order id and pay amount are sent as strings built from the loaded
                        // detail.
                        intent.putExtra("orderId", detail.getId()+"");//主订单ID
                        intent.putExtra("payMoney", detail.getPayMoney()+"");
                        intent.setClass(OrderDetailsActivity.this, ShoppCarPayActivity.class);
                        startActivity(intent);



                        break;
                    case "提醒发货":
                        // Sent at once, with no confirm dialog, unlike cancel, confirm receipt and
                        // delete.
                        remindGood(String.valueOf(detail.getId()));//提醒发货
                        break;
                    case "查看物流":
                        intent.setClass(OrderDetailsActivity.this, CheckTheLogisticsActivity.class);
                        intent.putExtra("id", detail.getId());
                        startActivity(intent);
                        break;
                    case "确认收货":
                        YesOrNo yesOrNo1 = new YesOrNo() {
                            @Override
                            public void yes_no(boolean isYes, String... strings) {
                                if (isYes) {
                                    // Sends the confirm receipt request after the user agrees.
                                    // Only the order id and token go into the request map.
                                    receiveGood(String.valueOf(detail.getState()), detail.getId());//确认收货
                                }
                            }
                        };
                        new YesOrNoDialong(OrderDetailsActivity.this, "", "如确定已收到货,请确认收货,如未收到货,请谨慎确认。", yesOrNo1);
                        break;
                    case "删除订单":
                        YesOrNo yesOrNo2 = new YesOrNo() {
                            @Override
                            public void yes_no(boolean isYes, String... strings) {
                                if (isYes) {
                                    // On success onNext finishes this screen instead of reloading
                                    // it.
                                    deleteShopOrder(String.valueOf(detail.getId()));//删除订单
                                }
                            }
                        };
                        new YesOrNoDialong(OrderDetailsActivity.this, "", "确定删除订单吗?", yesOrNo2);
                        break;
                    case "评价":
                        // One product goes to PublishCommentActivity with that product's
                        // image and id. Two or more pass the whole list as JSON to
                        // EvaluateForOrderActivity_.
                        if(detail.getProductList().size()==1){
                            intent.setClass(OrderDetailsActivity.this, PublishCommentActivity.class);
                            intent.putExtra("imgUrl",detail.getProductList().get(0).getProductImg());
                            intent.putExtra("type",1); //区分是单独商品还是商品大列表
                            intent.putExtra("id",detail.getProductList().get(0).getId());
                            intent.putExtra("isComment",false); //代表评价
                            startActivity(intent);
                        }
                         // An empty product list matches neither size check, so tapping comment
                         // then opens no screen.
                         if(detail.getProductList().size()>=2){
                             // The product list is serialized with fastjson so the next screen
                             // receives it as one string extra.
                             String  commodityJson = com.alibaba.fastjson.JSON.toJSONString(detail.getProductList());
                            intent.setClass(OrderDetailsActivity.this, EvaluateForOrderActivity_.class);
                            intent.putExtra("commodityList",commodityJson);
                            startActivity(intent);
                        }


                        break;
                }

            }
        });

        return textView;
    }

    /**
     * Cancel, delete and remind differ only in the API method called. Each sends the token and the
     * order id as a string.
     */
    private void cancleShopOrder(String orderID) {//取消
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", orderID);//订单ID
        mApi.cancleShopOrder(map);
    }

    private void deleteShopOrder(String orderID) {//删除
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", orderID);//订单ID
        mApi.deleteShopOrder(map);
    }

    private void remindGood(String orderID) {//提醒发货
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", orderID);//订单ID
        mApi.remindGood(map);
    }

    /**
     * Takes the order id as an int and converts it to a string here, unlike the other request
     * helpers.
     */
    private void receiveGood(String type, int orderID) {//确认收货调用
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(orderID));// 订单id
        map.put("authentication", SPUtils.getAuthentication());
        mApi.receiveGood(map);
    }

    /**
     * Shows a confirm dialog first. On yes, ACTION_DIAL opens the dialer with the number filled
     * in, so the user still places the call and no call permission is needed.
     */
    public void callPhone(final String phoneNum) {//拨打电话
        YesOrNo yesOrNo = new YesOrNo() {
            @Override
            public void yes_no(boolean isYes, String... strings) {
                if (isYes) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The number is appended unchecked, so an empty phone value opens the dialer
                    // with no number.
                    Uri data = Uri.parse("tel:" + phoneNum);
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        };
        new YesOrNoDialong(this, "提示", "是否拨打客服电话", yesOrNo);
    }

}
