/*
 * Shows one after-sale case, identified by the "id" intent extra, and the actions allowed in its
 * current state. getData sends an "afterDetail" request; replies arrive in onNext, keyed by
 * action, and a successful detail reply goes to setData. setData fills the text fields and
 * rebuilds the row of action buttons from the case type and its state code. Each button's click is
 * routed by its label text, either to a confirmation dialog that calls a cancel request or to
 * another screen. After a successful cancel, and in every onResume, the detail is fetched again so
 * the buttons match the new state.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.AfterSaleDetalisEntity;
import com.brivotix.adapter.CommodityInformationListAdapter;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.YesOrNoDialong;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售后详情/退款/售后成功/待买家处理/待商家退款
 */
public class AfterDetailsActivity extends BBaseActivity implements View.OnClickListener {

    private ImageButton bt_back;
    private RelativeLayout bt_past_records;
    private RecyclerView commodity_information_list;
    CommodityInformationListAdapter mCommodityInformationListAdapter;
    private List<AfterSaleDetalisEntity.ObjectBean> mBeanList = new ArrayList<>();
    private LinearLayout layout_refund_type;

    /**
     * Expects data[0] to be an action String and data[1] to be an Integer position into mBeanList.
     * Any other shape fails on the casts or on the list lookup.
     */
    public void onResult(Object... data) {
        String action = (String) data[0];
        int position = (int) data[1];
        AfterSaleDetalisEntity.ObjectBean objectBean = mBeanList.get(position);

    }

    /**
     * Handles every request this screen sends. A reply code of 1 means success and is then
     * dispatched by action. Any other code shows the server's "message" text. A reply that is not
     * valid JSON, or lacks these keys, is only logged.
     */
    @Override
    public void onNext(String resultStr, String action) {
        try {
            JSONObject object = new JSONObject(resultStr);
            int code = object.getInt("code");
            if (code == 1) {
                if (action.equals("afterDetail")) {
                    AfterSaleDetalisEntity afterSaleDetalisEntity = JSON.parseObject(resultStr, AfterSaleDetalisEntity.class);
                    setData(afterSaleDetalisEntity);
                }
                if (action.equals("agreeCancelAfter")) {
                    // The toast duration 0 is Toast.LENGTH_SHORT. getData reloads the case so the
                    // status text and buttons reflect the cancellation.
                    Toast.makeText(AfterDetailsActivity.this, "取消成功!", 0).show();
                    getData();
                }
                if (action.equals("cancelAfter")) {
                    Toast.makeText(AfterDetailsActivity.this, "已撤销!", 0).show();
                    getData();
                }


            } else {
                String msg = object.getString("message");
                Toast.makeText(AfterDetailsActivity.this, msg, 0).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private TextView tv_serial;
    private TextView tv_price;
    private LinearLayout button_layout;
    private TextView tv_num;
    private TextView tv_describe;
    private TextView tv_commodity_name;
    private ImageView icon;
    private TextView tv_price1;
    private TextView tv_number;
    private TextView tv_refund_type_money;
    private TextView tv_state;
    private ImageView tv_clock;
    private TextView tv_apply_date;
    private TextView tv_cause;
    private TextView tv_content;
    private TextView tv_date;
    private TextView tv_status;
    private TextView bt_contact_customer_service;
    private TextView tv_refund_type;
    private TextView tv_refund_money;
    /**
     * Case id from the intent, or 0 when the extra is missing. It is sent with every request and
     * passed to each screen opened from here.
     */
    private int id;
    private RelativeLayout layout_refund_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_particulars_refund);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_past_records = (RelativeLayout) findViewById(R.id.bt_past_records);
        commodity_information_list = (RecyclerView) findViewById(R.id.commodity_information_list);
        bt_contact_customer_service = (TextView) findViewById(R.id.bt_contact_customer_service);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_cause = (TextView) findViewById(R.id.tv_cause);
        tv_price1 = (TextView) findViewById(R.id.tv_price1);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_apply_date = (TextView) findViewById(R.id.tv_apply_date);
        tv_serial = (TextView) findViewById(R.id.tv_serial);
        icon = (ImageView) findViewById(R.id.icon);
        tv_commodity_name = (TextView) findViewById(R.id.tv_commodity_name);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_price = (TextView) findViewById(R.id.tv_price);
        button_layout = (LinearLayout) findViewById(R.id.button_layout);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_clock = (ImageView) findViewById(R.id.tv_clock);
        layout_refund_type = (LinearLayout) findViewById(R.id.layout_refund_type);
        layout_refund_context = (RelativeLayout) findViewById(R.id.layout_refund_context);
        tv_refund_type = (TextView) findViewById(R.id.tv_refund_type);
        tv_refund_money = (TextView) findViewById(R.id.tv_refund_money);
        tv_refund_type_money = (TextView) findViewById(R.id.tv_refund_type_money);
        // Read before getData so the first request carries the case id.
        id = getIntent().getIntExtra("id", 0);


        mCommodityInformationListAdapter = new CommodityInformationListAdapter(this);
        commodity_information_list.setAdapter(mCommodityInformationListAdapter);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commodity_information_list.setLayoutManager(linearLayoutManager);

        getData();


        // Opens the negotiation history for the same case id.
        bt_past_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AfterDetailsActivity.this, NegotiationHistoryActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Builds one action button: 80dp wide with an 8dp left margin, grey text and a rounded grey
     * outline. The label is also the action key, because the click switches on the text itself. A
     * label that matches no case does nothing, so any new label added in setData needs a matching
     * case here.
     */
    private TextView creatTextView(String text, AfterSaleDetalisEntity.ObjectBean objectBean) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams textView_Param = new LinearLayout.LayoutParams(Utils.dip2px(80), LinearLayout.LayoutParams.WRAP_CONTENT);
        textView_Param.setMargins(Utils.dip2px(8), 0, 0, 0);
        textView.setLayoutParams(textView_Param);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setPadding(Utils.dip2px(10), Utils.dip2px(8), Utils.dip2px(10), Utils.dip2px(8));
        textView.setBackgroundResource(R.drawable.bg_gary_stroke_conrner_10);
        textView.setTextColor(getResources().getColor(R.color.black_999999));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the amend and shipped cases use this intent, after the user confirms.
                Intent intent = new Intent();
                switch (text) {
                    case "联系客服":
                        // Shows a confirmation first; the number is dialled only after the user
                        // agrees.
                        callPhone("123465");
                        break;
                    case "修改申请":
                        // Amend, cancel and ship all ask for confirmation through YesOrNoDialong
                        // and act only when the callback reports yes.
                        new YesOrNoDialong(AfterDetailsActivity.this, "", "确定修改申请吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean isYes, String... result) {
                                if (isYes) {
                                    intent.setClass(AfterDetailsActivity.this, ApplyForAmendActivity.class);
                                    intent.putExtra("id", id);
                                    startActivity(intent);
                                }
                            }
                        });
                        break;
                    case "同意取消":
                        new YesOrNoDialong(AfterDetailsActivity.this, "", "确定取消订单吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean isYes, String... result) {
                                if (isYes) {
                                    // Sends the agree-cancel request; its reply arrives in onNext
                                    // under "agreeCancelAfter".
                                    agreeCancelAfter(String.valueOf(id));
                                }
                            }
                        });
                        break;
                    case "撤销申请":
                        new YesOrNoDialong(AfterDetailsActivity.this, "", "确定撤销订单吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean isYes, String... result) {
                                if (isYes) {
                                    // Sends the revoke request; its reply arrives in onNext under
                                    // "cancelAfter".
                                    cancelAfter(String.valueOf(id));
                                }
                            }
                        });
                        break;
                    case "我已寄出":
                        new YesOrNoDialong(AfterDetailsActivity.this, "", "确定寄出吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean isYes, String... result) {
                                if (isYes) {
                                    // Opens the logistics entry screen for this case.
                                    intent.setClass(AfterDetailsActivity.this, FillInLogisticsSingleActivity.class);
                                    intent.putExtra("id", id);
                                    startActivity(intent);
                                }
                            }
                        });
                        break;
                }
            }
        });
        return textView;
    }

    /**
     * Fills the screen from one detail reply. Type 1 is refund only and is driven by refundState,
     * with states 1 to 4. Any other type goes to the return-and-refund branch, driven by
     * returnRefundState with states 1 to 6. For example, type 2 with returnRefundState 2 shows
     * "待买家退货" with contact, amend and shipped buttons. The product, price, cause, quantity, time
     * and serial fields are written for every type.
     */
    private void setData(AfterSaleDetalisEntity afterSaleDetalisEntity) {

        int type = afterSaleDetalisEntity.getObject().getType(); //1 仅退款  2退货退款

        // A type other than 1 or 2 leaves tv_status unchanged.
        switch (type) {
            case 1:
                tv_status.setText("仅退款");
                break;
            case 2:
                tv_status.setText("退货退款");
                break;

        }
        // Clears the buttons from the previous load first. setData runs again after every refresh,
        // so without this each reload would append another set of buttons.
        button_layout.removeAllViews();


        if (afterSaleDetalisEntity.getObject().getType() == 1) {

            int refundState = afterSaleDetalisEntity.getObject().getRefundState();  // 1待商家处理 2待买家处理 3退款关闭 4退款成功

            switch (refundState) {
                case 1:
                    tv_state.setText("待商家处理");
                    button_layout.addView(creatTextView("联系客服", afterSaleDetalisEntity.getObject()));
                    button_layout.addView(creatTextView("撤销申请", afterSaleDetalisEntity.getObject()));
                    button_layout.addView(creatTextView("修改申请", afterSaleDetalisEntity.getObject()));
                    break;
                case 2:
                    tv_state.setText("待买家处理");
                    button_layout.addView(creatTextView("联系客服", afterSaleDetalisEntity.getObject()));
                    button_layout.addView(creatTextView("修改申请", afterSaleDetalisEntity.getObject()));
                    button_layout.addView(creatTextView("同意取消", afterSaleDetalisEntity.getObject()));
                    break;
                case 3:
                    // Closed and successful states turn both status texts grey and leave only the
                    // contact button.
                    tv_state.setText("退款关闭");
                    tv_status.setTextColor(getResources().getColor(R.color.black_999999));
                    tv_state.setTextColor(getResources().getColor(R.color.black_999999));
                    button_layout.addView(creatTextView("联系客服", afterSaleDetalisEntity.getObject()));
                    break;
                case 4:
                    tv_state.setText("退款成功");
                    // refundPayWay picks the refund destination label. A value other than 1, 2 or
                    // 3 leaves tv_refund_type unchanged.
                    if (afterSaleDetalisEntity.getObject().getRefundPayWay() == 1) {
                        tv_refund_type.setText("退回支付宝");
                    } else if (afterSaleDetalisEntity.getObject().getRefundPayWay() == 2) {
                        tv_refund_type.setText("退回微信");
                    } else if (afterSaleDetalisEntity.getObject().getRefundPayWay() == 3) {
                        tv_refund_type.setText("退回余额");
                    }
                    // On success, the refund destination row replaces the refund detail block. The
                    // clock icon is made INVISIBLE rather than GONE, so its space in the layout is
                    // kept.
                    layout_refund_type.setVisibility(View.VISIBLE);
                    layout_refund_context.setVisibility(View.GONE);
                    tv_clock.setVisibility(View.INVISIBLE);
                    tv_status.setTextColor(getResources().getColor(R.color.black_999999));
                    tv_state.setTextColor(getResources().getColor(R.color.black_999999));
                    button_layout.addView(creatTextView("联系客服", afterSaleDetalisEntity.getObject()));
                    break;
            }
        } else {

            // The return flow has two extra states before closure: state 2 waits for the buyer to
            // ship the goods back, and state 4 waits for the merchant to refund.
            switch (afterSaleDetalisEntity.getObject().getReturnRefundState()) {
                case 1:
                    tv_state.setText("待商家处理");
                    button_layout.addView(creatTextView("联系客服", afterSaleDetalisEntity.getObject()));
                    button_layout.addView(creatTextView("撤销申请", afterSaleDetalisEntity.getObject()));
                    button_layout.addView(creatTextView("修改申请", afterSaleDetalisEntity.getObject()));
                    break;
                case 2:
                    tv_state.setText("待买家退货");
                    button_layout.addView(creatTextView("联系客服", afterSaleDetalisEntity.getObject()));
                    button_layout.addView(creatTextView("修改申请", afterSaleDetalisEntity.getObject()));
                    button_layout.addView(creatTextView("我已寄出", afterSaleDetalisEntity.getObject()));

                    break;
                case 3:
                    tv_state.setText("待买家处理");
                    button_layout.addView(creatTextView("联系客服", afterSaleDetalisEntity.getObject()));
                    button_layout.addView(creatTextView("同意取消", afterSaleDetalisEntity.getObject()));
                    button_layout.addView(creatTextView("修改申请", afterSaleDetalisEntity.getObject()));
                    break;
                case 4:
                    tv_state.setText("待商家退款");
                    button_layout.addView(creatTextView("联系客服", afterSaleDetalisEntity.getObject()));
                    button_layout.addView(creatTextView("撤销申请", afterSaleDetalisEntity.getObject()));
                    button_layout.addView(creatTextView("修改申请", afterSaleDetalisEntity.getObject()));
                    break;
                case 5:

                    tv_state.setText("退款关闭");
                    tv_status.setTextColor(getResources().getColor(R.color.black_999999));
                    tv_state.setTextColor(getResources().getColor(R.color.black_999999));

                    button_layout.addView(creatTextView("联系客服", afterSaleDetalisEntity.getObject()));
                    break;
                case 6:
                    tv_state.setText("退款成功");
                    if (afterSaleDetalisEntity.getObject().getRefundPayWay() == 1) {
                        tv_refund_type.setText("退回支付宝");
                    } else if (afterSaleDetalisEntity.getObject().getRefundPayWay() == 2) {
                        tv_refund_type.setText("退回微信");
                    } else if (afterSaleDetalisEntity.getObject().getRefundPayWay() == 3) {
                        tv_refund_type.setText("退回余额");
                    }
                    layout_refund_type.setVisibility(View.VISIBLE);  // refundPayWay  1：支付宝 2：微信 3：余额
                    layout_refund_context.setVisibility(View.GONE);
                    tv_clock.setVisibility(View.INVISIBLE);
                    tv_status.setTextColor(getResources().getColor(R.color.black_999999));
                    tv_state.setTextColor(getResources().getColor(R.color.black_999999));


                    button_layout.addView(creatTextView("联系客服", afterSaleDetalisEntity.getObject()));
                    break;
            }
        }


        tv_date.setText(afterSaleDetalisEntity.getObject().getRefundCloseTime());


        // RichText renders the server-supplied afterContentTip markup into tv_content. bind(this)
        // ties the render to this activity, which onDestroy releases with RichText.clear(this).
        RichText.initCacheDir(this);
        RichText.from(afterSaleDetalisEntity.getObject().getAfterContentTip())
                .bind(this)
                .showBorder(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(tv_content);


        // Glide loads the product image with the shared options from Utils.getGlideOptions.
        Glide.with(this).load(afterSaleDetalisEntity.getObject().getProductImg()).apply(Utils.getGlideOptions()).into(icon);
        tv_commodity_name.setText(afterSaleDetalisEntity.getObject().getProductName());
        tv_describe.setText(afterSaleDetalisEntity.getObject().getSpecification());
        tv_num.setText("x" + afterSaleDetalisEntity.getObject().getAmount());
        // The same refundPrice, formatted once by Utils.double_00 and prefixed with "¥", is shown
        // in four separate views.
        tv_price.setText("¥" + Utils.double_00(afterSaleDetalisEntity.getObject().getRefundPrice()));
        tv_price1.setText("¥" + Utils.double_00(afterSaleDetalisEntity.getObject().getRefundPrice()));

        tv_refund_money.setText("¥" + Utils.double_00(afterSaleDetalisEntity.getObject().getRefundPrice()));
        tv_refund_type_money.setText("¥" + Utils.double_00(afterSaleDetalisEntity.getObject().getRefundPrice()));

        tv_cause.setText(afterSaleDetalisEntity.getObject().getCause());
        // Appending "" converts the numeric amount to text, so setText gets a string.
        tv_number.setText(afterSaleDetalisEntity.getObject().getAmount() + "");
        tv_apply_date.setText(afterSaleDetalisEntity.getObject().getApplyTime());
        tv_serial.setText(afterSaleDetalisEntity.getObject().getSn());
    }


    /**
     * Requests the case detail using the stored authentication value from SPUtils and the case id.
     * Its reply is handled in onNext under "afterDetail".
     */
    private void getData() {
        // 售后详情接口
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authentication", SPUtils.getAuthentication());
        params.put("id", String.valueOf(id));
        mApi.afterDetail(params);
    }

    /**
     * 同意取消接口
     */
    private void agreeCancelAfter(String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authentication", SPUtils.getAuthentication());
        params.put("id", id);
        mApi.agreeCancelAfter(params);
    }

    /**
     * 撤销售后接口
     */
    private void cancelAfter(String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authentication", SPUtils.getAuthentication());
        params.put("id", id);
        mApi.cancelAfter(params);
    }

    /**
     * 用户寄出商品接口
     */
    private void userSendOut(String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authentication", SPUtils.getAuthentication());
        params.put("id", id);
        mApi.userSendOut(params);
    }

    /**
     * Asks before dialling. ACTION_DIAL only opens the dialer with the number filled in, so no
     * call is placed without the user pressing call there.
     */
    public void callPhone(final String phoneNum) {
        new YesOrNoDialong(AfterDetailsActivity.this, "提示", "是否拨打客服电话", new YesOrNo() {
            @Override
            public void yes_no(boolean isYes, String... result) {
                if (isYes) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phoneNum);
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so changes made in the amend or logistics
        // screens appear when they close.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RichText work bound to this activity in setData.
        RichText.clear(this);
    }
}
