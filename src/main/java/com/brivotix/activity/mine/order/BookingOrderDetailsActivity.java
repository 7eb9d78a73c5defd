/*
 * Shows one appointment order, fetched by its id, and offers the actions that fit its current
 * state. onCreate binds the views, reads the id extra and calls getData, which sends the detail
 * request. The reply arrives in onNext, which stores it in the entity field and passes it to
 * setData. setData fills the text views, sets the status text and row visibility from the order
 * state, and rebuilds the action row through creatTextView. Each action asks for confirmation
 * first; a confirmed cancel sends cancleAppointmentOrder, and its successful reply calls getData
 * again so the page redraws in the new state.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.home.BookingConsultActivity;
import com.brivotix.activity.mine.order.entity.BookingOrderDetailsEntity;
import com.brivotix.activity.pay.AppointmentPayActivity;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.YesOrNoDialong;
import com.netease.nim.uikit.api.NimUIKit;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约订单--详情
 *
 **/
public class BookingOrderDetailsActivity extends BBaseActivity {

    private TextView tv_booking_type;
    private TextView tv_question_genre;
    private TextView tv_content;
    private TextView tv_consult_type;
    private TextView tv_consult_num;
    private TextView tv_date;
    private TextView tv_discounts_proce;
    private TextView tv_total_price;
    private TextView tv_remarks;
    private TextView tv_status;
    private CircleImageView icon;
    private TextView tv_doctor_name;
    private TextView tv_details;
    private ImageView bt_next;
    private TextView tv_name;
    private TextView tv_age;
    private TextView tv_gender;
    private TextView tv_order_number;
    private TextView bt_copy;
    private TextView tv_establish;
    private TextView tv_payment_date;
    private TextView tv_finish_date;
    private TextView bt_contact;
    private TextView bt_check_logistics;
    private TextView bt_notarize;
    private TextView tv_price;
    /**
     * Order id taken from the launching intent, or 0 when the extra is absent; getData and the
     * cancel action both send it as a decimal string.
     */
    private int id;
    private LinearLayout button_layout;
    /**
     * tv_time shows the order end time string, and its visibility is driven by the order state in
     * setData.
     */
    private TextView tv_time, tv_first_data, tv_affirm_time;
    /**
     * setData only ever makes these rows visible, except layout_first_call_time, which state 7
     * hides. Nothing resets them, so after a refresh into a new state the rows shown for the
     * earlier state stay shown.
     */
    private LinearLayout layout_pay_time, layout_finish_time, layout_create_time, layout_affirm_time, layout_first_call_time;
    private ImageButton bt_back;
    private ImageView tv_clock;
    /**
     * Latest parsed detail reply, set in onNext before setData runs. The re-book, review and pay
     * handlers read it; they can only fire after setData has built their buttons, so by then it
     * has been stored.
     */
    private BookingOrderDetailsEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_order_details);
        bt_back = findViewById(R.id.bt_back);
        tv_status = findViewById(R.id.tv_status);
        icon = findViewById(R.id.icon);
        tv_doctor_name = findViewById(R.id.tv_doctor_name);
        tv_details = findViewById(R.id.tv_details);
        bt_next = findViewById(R.id.bt_next);
        tv_name = findViewById(R.id.tv_name);
        tv_age = findViewById(R.id.tv_age);
        tv_gender = findViewById(R.id.tv_gender);
        tv_question_genre = findViewById(R.id.tv_question_genre);
        tv_content = findViewById(R.id.tv_content);
        tv_booking_type = findViewById(R.id.tv_booking_type);
        tv_consult_type = findViewById(R.id.tv_consult_type);
        tv_consult_num = findViewById(R.id.tv_consult_num);
        tv_date = findViewById(R.id.tv_date);
        tv_discounts_proce = findViewById(R.id.tv_discounts_proce);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_remarks = findViewById(R.id.tv_remarks);
        tv_order_number = findViewById(R.id.tv_order_number);
        bt_copy = findViewById(R.id.bt_copy);
        tv_establish = findViewById(R.id.tv_establish);
        tv_payment_date = findViewById(R.id.tv_payment_date);
        tv_finish_date = findViewById(R.id.tv_finish_date);
        bt_contact = findViewById(R.id.bt_contact);
        bt_check_logistics = findViewById(R.id.bt_check_logistics);
        bt_notarize = findViewById(R.id.bt_notarize);
        tv_price = findViewById(R.id.tv_price);
        button_layout = findViewById(R.id.button_layout);
        tv_time = findViewById(R.id.tv_time);
        tv_first_data = findViewById(R.id.tv_first_data);
        tv_affirm_time = findViewById(R.id.tv_affirm_time);
        layout_pay_time = findViewById(R.id.layout_pay_time);
        layout_finish_time = findViewById(R.id.layout_finish_time);
        layout_create_time = findViewById(R.id.layout_create_time);
        layout_affirm_time = findViewById(R.id.layout_affirm_time);
        layout_first_call_time = findViewById(R.id.layout_first_call_time);
        tv_clock = findViewById(R.id.tv_clock);

        // A missing extra yields 0, and getData still sends that to the server as "0".
        id = getIntent().getIntExtra("id", 0);

        bt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the order number text at click time, so a tap before the first reply
                // copies whatever text the layout starts with.
                Utils.copy(tv_order_number.getText().toString());
                Toast.makeText(BookingOrderDetailsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        // Sent only after every view is bound, because the reply leads to setData, which writes
        // into all of them.
        getData();
    }

    @Override
    public void onNext(String data, String fun) {
        try {
            JSONObject object = new JSONObject(data);
            // A reply without a numeric "code" makes getInt throw; the catch only prints the
            // trace, so the user sees no message.
            if (object.getInt("code") == 1) {
                if (fun.equals("AppointmentOrderDetail")) {
                    // The whole reply is parsed a second time with fastjson into the typed entity;
                    // the org.json object is used only for the code check.
                    entity = JSON.parseObject(data, BookingOrderDetailsEntity.class);
                    setData(entity);
                }
                if (fun.equals("cancleAppointmentOrder")) {
                    Toast.makeText(this, "取消成功!", Toast.LENGTH_SHORT).show();
                    // Re-fetching after a successful cancel lets setData redraw the status, rows
                    // and buttons for the state the server now reports.
                    getData();
                }
            } else {
                // Any code other than 1 shows the server's message, whichever request the reply
                // belongs to.
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the detail request from the stored login token and the order id; the answer comes
     * back through onNext as "AppointmentOrderDetail".
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", String.valueOf(id));
        mApi.AppointmentOrderDetail(map);
    }

    /**
     * Builds one action button whose label text also selects what a click does. For example, state
     * 1 calls it with "私信", "取消订单" and "支付", giving three buttons in that order.
     */
    private TextView creatTextView(final String text, BookingOrderDetailsEntity.ObjectBean objectBean) {
        TextView textView = new TextView(this);
        // Each button is a fixed 80dp wide and sits 8dp to the right of the previous one, with
        // 10dp horizontal and 8dp vertical padding inside.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dip2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Utils.dip2px(8), 0, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setPadding(Utils.dip2px(10), Utils.dip2px(8), Utils.dip2px(10), Utils.dip2px(8));
        // Pay and review get the yellow filled style with white text; every other label gets the
        // grey outlined style with grey text.
        if (text.equals("支付") || text.equals("评价")) {
            textView.setBackgroundResource(R.drawable.bg_yellow_conner_max);
            textView.setTextColor(getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.bg_gary_stroke_conrner_10);
            textView.setTextColor(getResources().getColor(R.color.black_666666));
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The switch keys on the exact label strings, so a label passed in that is not
                // listed here yields a button that does nothing.
                switch (text) {
                    case "私信":
                        Utils.checkLoginStatus();
                        // Opens a one-to-one chat with the doctor's IM account, taken from the
                        // objectBean passed in rather than from the entity field.
                        NimUIKit.startP2PSession(BookingOrderDetailsActivity.this, objectBean.getDoctorIm());
                        break;
                    case "取消订单":
                        new YesOrNoDialong(BookingOrderDetailsActivity.this, "", "确定取消订单吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean isYes, String... moreText) {
                                if (isYes) {
                                    // Cancels using the id read from the intent, not the id inside
                                    // the order object.
                                    cancleAppointmentOrder(String.valueOf(id));
                                }
                            }
                        });

                        break;
                    case "再次预约":
                        new YesOrNoDialong(BookingOrderDetailsActivity.this, "", "确定提问吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean isYes, String... moreText) {
                                if (isYes) {
                                    Intent intent = new Intent();
                                    // Re-booking opens the consult screen for the same doctor,
                                    // passing the order's type and doctor id.
                                    intent.putExtra("doctorType", entity.getObject().getType());
                                    intent.putExtra("doctorId", entity.getObject().getDoctorId());
                                    intent.setClass(BookingOrderDetailsActivity.this, BookingConsultActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                        break;
                    case "评价":
                        new YesOrNoDialong(BookingOrderDetailsActivity.this, "", "确定评价吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean isYes, String... moreText) {
                                if (isYes) {
                                    Intent intent = new Intent();
                                    // The review screen receives the order id, the doctor avatar
                                    // URL and the fixed type value 3.
                                    intent.putExtra("id", entity.getObject().getId());
                                    intent.putExtra("imgUrl", entity.getObject().getDoctorAvatar());
                                    intent.putExtra("type", 3);
                                    intent.setClass(BookingOrderDetailsActivity.this, PublishCommentActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                        break;
                    case "支付":
                        new YesOrNoDialong(BookingOrderDetailsActivity.this, "", "确定支付吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean isYes, String... moreText) {
                                if (isYes) {
                                    Intent intent = new Intent();
                                    intent.setClass(BookingOrderDetailsActivity.this, AppointmentPayActivity.class);
                                    // The pay screen gets the order id and amount as strings,
                                    // while doctorId and doctorType keep the types the entity
                                    // getters return.
                                    intent.putExtra("orderId", String.valueOf(entity.getObject().getId()));
                                    intent.putExtra("payMoney", String.valueOf(entity.getObject().getPayMoney()));
                                    intent.putExtra("doctorId", entity.getObject().getDoctorId());
                                    intent.putExtra("doctorType", entity.getObject().getType());
                                    BookingOrderDetailsActivity.this.startActivity(intent);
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
     * Fills every field from the reply's object and then derives the status label, row visibility
     * and action buttons from getOrderState; the parameter shadows the field of the same name but
     * receives the same object.
     */
    private void setData(BookingOrderDetailsEntity entity) {
        Glide.with(this).load(entity.getObject().getDoctorAvatar()).apply(Utils.getGlideOptions()).into(icon);
        tv_doctor_name.setText(entity.getObject().getDoctorName());
        tv_details.setText(entity.getObject().getCertificateStr());
        tv_name.setText(entity.getObject().getUserName());
        // An age of 30 is shown as "30岁".
        tv_age.setText(entity.getObject().getUserAge() + "岁");
        // Only the value 1 shows "女"; any other value, including 0, shows "男".
        tv_gender.setText(entity.getObject().getUserSex() == 1 ? "女" : "男");
        tv_question_genre.setText(entity.getObject().getQuestionType());
        tv_content.setText(entity.getObject().getDesc());

        // A consult price of 200 is shown as "¥200/1次"; the count, discount and total lines use
        // the same string joining.
        tv_price.setText("¥" + entity.getObject().getConsultPrice() + "/1次");
        tv_consult_num.setText(entity.getObject().getConsultNum() + "次");
        tv_date.setText(entity.getObject().getServiceTimeStr());
        tv_discounts_proce.setText("¥" + entity.getObject().getDiscountsMoney());
        tv_total_price.setText("¥" + entity.getObject().getPayMoney());

        tv_order_number.setText(entity.getObject().getSn());
        tv_establish.setText(entity.getObject().getBuyTime());
        tv_payment_date.setText(entity.getObject().getPayTime());
        tv_finish_date.setText(entity.getObject().getCompleteTime());

        tv_time.setText(entity.getObject().getOrderEndTimeStr());
        tv_affirm_time.setText(entity.getObject().getConfirmTime());
        tv_first_data.setText(entity.getObject().getFirstContactTime());
        // Clears the previous buttons first, so a refresh after cancelling does not stack a second
        // set of actions.
        button_layout.removeAllViews();
        // A state outside 1–7 leaves the status text as it was and adds no buttons.
        switch (entity.getObject().getOrderState()) {
            case 1:
                tv_status.setText("待付款");
                button_layout.addView(creatTextView("私信", entity.getObject()));
                button_layout.addView(creatTextView("取消订单", entity.getObject()));
                button_layout.addView(creatTextView("支付", entity.getObject()));
                // tv_time is made visible only in states 1 and 2, and hidden in 3, 4 and 7. States
                // 5 and 6 do not touch it.
                tv_time.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_status.setText("待确认");
                button_layout.addView(creatTextView("取消订单", entity.getObject()));
                button_layout.addView(creatTextView("私信", entity.getObject()));
                tv_time.setVisibility(View.VISIBLE);
                layout_pay_time.setVisibility(View.VISIBLE);
                layout_first_call_time.setVisibility(View.VISIBLE);
                break;
            // In state 3 private message is the only action.
            case 3:
                tv_status.setText("待服务");
                button_layout.addView(creatTextView("私信", entity.getObject()));
                tv_time.setVisibility(View.GONE);
                layout_pay_time.setVisibility(View.VISIBLE);
                layout_affirm_time.setVisibility(View.VISIBLE);
                layout_first_call_time.setVisibility(View.VISIBLE);
                break;
            // State 4 adds no buttons, so the action row stays empty.
            case 4:
                tv_status.setText("咨询中");
                tv_time.setVisibility(View.GONE);
                layout_pay_time.setVisibility(View.VISIBLE);
                layout_affirm_time.setVisibility(View.VISIBLE);
                layout_first_call_time.setVisibility(View.VISIBLE);
                layout_first_call_time.setVisibility(View.VISIBLE);
                break;
            // In state 5 re-book and review are offered; review gets the highlighted style.
            case 5:
                tv_status.setText("待评价");
                button_layout.addView(creatTextView("再次预约", entity.getObject()));
                button_layout.addView(creatTextView("评价", entity.getObject()));
                layout_pay_time.setVisibility(View.VISIBLE);
                layout_affirm_time.setVisibility(View.VISIBLE);
                layout_first_call_time.setVisibility(View.VISIBLE);
                layout_finish_time.setVisibility(View.VISIBLE);
                break;
            case 6:
                tv_status.setText("已完成");
                button_layout.addView(creatTextView("再次预约", entity.getObject()));
                layout_pay_time.setVisibility(View.VISIBLE);
                layout_affirm_time.setVisibility(View.VISIBLE);
                layout_first_call_time.setVisibility(View.VISIBLE);
                layout_finish_time.setVisibility(View.VISIBLE);
                // The clock icon is hidden only in states 6 and 7, which also switch the status
                // text to grey.
                tv_clock.setVisibility(View.GONE);
                tv_status.setTextColor(getResources().getColor(R.color.black_666666));
                break;
            // State 7 is the only case that hides the first contact row.
            case 7:
                tv_status.setText("已取消");
                layout_pay_time.setVisibility(View.VISIBLE);
                layout_finish_time.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
                layout_first_call_time.setVisibility(View.GONE);
                tv_clock.setVisibility(View.GONE);
                tv_status.setTextColor(getResources().getColor(R.color.black_666666));
                break;

        }
        // 预约:1-倾诉，2-咨询
        int type = entity.getObject().getType();
        switch (type) {
            case 1:
                tv_booking_type.setText("倾诉");
                break;
            case 2:
                tv_booking_type.setText("咨询");
                break;
        }
        int consultWay = entity.getObject().getConsultWay();
        // The consult way label comes straight from the server string; the numeric consultWay read
        // above is not used for display.
        tv_consult_type.setText(entity.getObject().getConsultWayStr());
    }


    /**
     * Sends the cancel request with the login token and the given id; on a code of 1, onNext shows
     * a toast and reloads the details.
     */
    private void cancleAppointmentOrder(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", id);
        mApi.cancleAppointmentOrder(map);
    }


}
