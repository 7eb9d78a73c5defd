/*
 * Shows the detail page of one reward order whose id arrives as the "id" intent extra. onCreate
 * binds the views and a four-column picture grid, then getData asks the server for the order.
 * onNext receives every reply, turns a successful detail reply into a LineItemListEntity and hands
 * it to setData. setData fills the text fields and, by order state, sets visibility and builds
 * action buttons with creatTextView. Those buttons open payment, review, chat or a new question,
 * or cancel through cancleRewardOrder, whose success runs getData again so the page redraws.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.brivotix.activity.home.InterrogationActivity;
import com.brivotix.activity.mine.order.entity.LineItemListEntity;
import com.brivotix.activity.pay.QuicklyInquirePayActivity;
import com.brivotix.adapter.LineItemListAdapter;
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

//订单详情
public class LineItemActivity extends BBaseActivity {

    private RecyclerView line_item_list;
    private ImageButton bt_back; // 返回

    /**
     * Last order reply parsed in onNext; replaced on each successful detail load.
     */
    private LineItemListEntity entity;
    private LineItemListAdapter mLineItemListAdapter;
    /**
     * Order id from the intent, 0 when the extra is missing; it is sent unchanged to both the
     * detail and the cancel request.
     */
    private int id;
    private LinearLayout button_layout;
    private ImageView tv_clock;
    private TextView tv_status;
    private CircleImageView print;
    private TextView tv_title;
    private TextView tv_content;
    private CircleImageView icon;
    private TextView tv_doctor_name;
    private TextView tv_details;
    private TextView tv_type;
    private TextView tv_answer;
    private TextView tv_price;
    private TextView tv_number;
    private TextView tv_issue_date;
    private TextView tv_pay_date;
    private TextView tv_first_data;
    private TextView tv_finish_date;
    private LinearLayout doctor_info;
    private TextView tv_date;
    private LinearLayout layout_finish_time;
    private LinearLayout layout_submit_time;
    private LinearLayout layout_pay_time;
    private LinearLayout layout_first_call_time;
    private TextView tv_issue;
    private TextView tv_close_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_item);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        line_item_list = (RecyclerView) findViewById(R.id.line_item_list);
        button_layout = (LinearLayout) findViewById(R.id.button_layout);
        tv_clock = (ImageView) findViewById(R.id.tv_clock);
        tv_status = (TextView) findViewById(R.id.tv_status);
        print = (CircleImageView) findViewById(R.id.print);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        icon = (CircleImageView) findViewById(R.id.icon);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_details = (TextView) findViewById(R.id.tv_details);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_answer = (TextView) findViewById(R.id.tv_answer);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_issue_date = (TextView) findViewById(R.id.tv_issue_date);
        tv_pay_date = (TextView) findViewById(R.id.tv_pay_date);
        tv_first_data = (TextView) findViewById(R.id.tv_first_data);
        tv_finish_date = (TextView) findViewById(R.id.tv_finish_date);
        doctor_info = (LinearLayout) findViewById(R.id.doctor_info);
        tv_date = (TextView) findViewById(R.id.tv_date);
        layout_finish_time = (LinearLayout) findViewById(R.id.layout_finish_time);
        layout_submit_time = (LinearLayout) findViewById(R.id.layout_submit_time);
        layout_pay_time = (LinearLayout) findViewById(R.id.layout_pay_time);
        tv_issue = (TextView) findViewById(R.id.tv_issue);
        layout_first_call_time = (LinearLayout) findViewById(R.id.layout_first_call_time);
        tv_close_time = (TextView) findViewById(R.id.tv_close_time);
        id = getIntent().getIntExtra("id",0);

        // The adapter starts empty and only receives pictures in setData when the order has any.
        mLineItemListAdapter = new LineItemListAdapter(this);
        line_item_list.setAdapter(mLineItemListAdapter);
        // Four pictures per row, laid out top to bottom.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        line_item_list.setLayoutManager(mLayoutManager);

        getData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity comes back to the front, including right after onCreate, so
        // returning from the pay, review or question screens opened here reloads the order and its
        // state.
        getData();
    }

    @Override
    public void onNext(String response, String api) {
        // Replies from both requests of this screen arrive here and are told apart by the api
        // name; a code of 1 marks success, and any other code shows the server's message as a
        // toast.
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("code") == 1) {
                if (api.equals("rewardOrderDetail")){
                    // fastjson maps the whole reply onto LineItemListEntity; the order itself is
                    // read through getObject().
                    entity = JSON.parseObject(response, LineItemListEntity.class);
                    setData(entity);
                }

                if (api.equals("cancleRewardOrder")) {
                    Toast.makeText(this, "取消成功!", Toast.LENGTH_SHORT).show();
                    // Reloads the detail so the page switches to the layout of the cancelled
                    // state.
                    getData();
                }
            } else {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the saved auth token and the order id as a string, e.g. id 42 goes as "42"; the reply
     * is rendered by the rewardOrderDetail branch of onNext.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id",String.valueOf(id));
        mApi.rewardOrderDetail(map);
    }

    /**
     * Builds one 80dp-wide action button placed 8dp after the previous one. Its label decides both
     * its look and what a tap does, so any label passed from setData must match a case in the
     * switch below or the button does nothing. objectBean is the order the button acts on.
     */
    private TextView creatTextView(String text, LineItemListEntity.ObjectBean objectBean) {
        TextView textView = new TextView(LineItemActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(Utils.dip2px(8), 0, 0, 0);

        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setPadding(Utils.dip2px(10),Utils.dip2px(8),Utils.dip2px(10),Utils.dip2px(8));
        // Pay and review are the highlighted buttons, with a yellow background and white text;
        // every other label gets a grey outline and dark grey text.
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
                //跳转

                Intent intent = new Intent();
                // The intent made above is shared by the ask-again and review cases; the pay case
                // builds its own.
                switch (text) {
                    case "取消订单":
                        // Cancelling asks for confirmation first and sends the activity's id
                        // field, not objectBean's id.
                        new YesOrNoDialong(LineItemActivity.this, "", "确定取消订单吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean yesorno, String... params) {
                                if (yesorno) {
                                    cancleRewardOrder(String.valueOf(id));
                                }
                            }
                        });

                        break;
                    case "再次提问":
                        // After confirmation, opens InterrogationActivity with no extras.
                        new YesOrNoDialong(LineItemActivity.this, "", "确定提问吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean yesorno, String... params) {
                                if (yesorno) {
                                    intent.setClass(LineItemActivity.this, InterrogationActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });

                        break;
                    case "评价":
                        // Opens PublishCommentActivity straight away, without a confirmation
                        // dialog, passing the order id and type 2 among its extras.
                        intent.putExtra("id",objectBean.getId());
                        intent.putExtra("imgUrl",objectBean.getDoctorPhone());//传送资讯图片
                        intent.putExtra("type",2);
                        intent.setClass(LineItemActivity.this, PublishCommentActivity.class);
                        startActivity(intent);


                        break;
                    case "支付":
                        new YesOrNoDialong(LineItemActivity.this, "", "确定支付吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean yesorno, String... params) {
                                if (yesorno) {
                                    // Payment receives the order id and the amount as strings
                                    // built with String.valueOf.
                                    Intent intent = new Intent();
                                    intent.setClass(LineItemActivity.this, QuicklyInquirePayActivity.class);
                                    intent.putExtra("orderId",String.valueOf(objectBean.getId()));
                                    intent.putExtra("payMoney",String.valueOf(objectBean.getPayMoney()));
                                    startActivity(intent);
                                }
                            }
                        });
                        break;
                    case "私信":
                        // Opens a one-to-one chat with the account returned by getDoctorIm.
                        NimUIKit.startP2PSession(LineItemActivity.this, objectBean.getDoctorIm());
                        break;
                    default:
                        break;
                }
            }

        });
        return textView;
    }


    /**
     * Fills the page from one order reply. It runs after every successful load, so it must redraw
     * everything it sets.
     */
    private void setData(LineItemListEntity entity) {
        Glide.with(this).load(entity.getObject().getAvatar()).apply(Utils.getGlideOptions()).into(print);
        Glide.with(this).load(entity.getObject().getDoctorAvatar()).apply(Utils.getGlideOptions()).into(icon);
        tv_title.setText(entity.getObject().getTitle());
        tv_content.setText(entity.getObject().getDesc());
        tv_date.setText(entity.getObject().getBuyTime());
        tv_doctor_name.setText(entity.getObject().getDoctorName());
        tv_details.setText(entity.getObject().getCertificateStr());
        tv_type.setText(entity.getObject().getClassifyName());
        // The amount is formatted by Utils.double_00 and prefixed with ¥.
        tv_price.setText("¥" + Utils.double_00(entity.getObject().getOrderMoney()));
        tv_number.setText(entity.getObject().getSn());
        tv_issue_date.setText(entity.getObject().getBuyTime());
        tv_pay_date.setText(entity.getObject().getPayTime());
        tv_first_data.setText(entity.getObject().getFirstContactTime());
        tv_finish_date.setText(entity.getObject().getBuyTime());
        // The closing line reads as the end time followed by "自动关闭"; only state 1 makes it
        // visible.
        tv_close_time.setText(entity.getObject().getOrderEndTimeStr() + "自动关闭");
        // 1 is voice, 2 is text and 3 is video; any other value leaves the previous text in place.
        switch (entity.getObject().getAnswerWay()) {
            case 1:
                tv_answer.setText("语音");
                break;
            case 2:
                tv_answer.setText("文字");
                break;
            case 3:
                tv_answer.setText("视频");
                break;
            default:
                break;
        }

        // Clears the buttons from the previous load; without this step, each refresh would append
        // another set.
        button_layout.removeAllViews();
        //订单状态
        switch (entity.getObject().getOrderState()) {
            // Each state only touches the views it names, and every other view keeps the
            // visibility it had from the layout or from an earlier call. State 1, awaiting
            // payment, offers cancel and pay, shows the closing time and hides the doctor block.
            case 1:
                tv_status.setText("待付款");
                tv_clock.setVisibility(View.VISIBLE);
                button_layout.addView(creatTextView("取消订单", entity.getObject()));
                button_layout.addView(creatTextView("支付", entity.getObject()));
                tv_close_time.setVisibility(View.VISIBLE);
                layout_submit_time.setVisibility(View.VISIBLE);
                doctor_info.setVisibility(View.GONE);
                break;
            case 2:
                // State 2, waiting to be accepted, adds no buttons and hides the doctor block.
                tv_status.setText("待接单");
                tv_clock.setVisibility(View.VISIBLE);
                doctor_info.setVisibility(View.GONE);
                layout_pay_time.setVisibility(View.VISIBLE);
                tv_close_time.setVisibility(View.GONE);
                break;
            case 3:
                // State 3 adds a private-message button to reach the doctor.
                tv_status.setText("待服务");
                tv_clock.setVisibility(View.VISIBLE);
                button_layout.addView(creatTextView("私信", entity.getObject()));
                layout_pay_time.setVisibility(View.VISIBLE);
                layout_first_call_time.setVisibility(View.VISIBLE);
                tv_close_time.setVisibility(View.GONE);
                break;
            case 4:
                tv_status.setText("咨询中");
                tv_clock.setVisibility(View.VISIBLE);
                layout_pay_time.setVisibility(View.VISIBLE);
                layout_first_call_time.setVisibility(View.VISIBLE);
                tv_close_time.setVisibility(View.GONE);
                break;
            case 5:
                // State 5, awaiting review, turns the status blue and offers ask-again and review;
                // state 6, completed, offers only ask-again, with grey status text.
                tv_status.setText("待评价");
                tv_clock.setVisibility(View.VISIBLE);
                tv_status.setTextColor(getResources().getColor(R.color.blue_deep));
                button_layout.addView(creatTextView("再次提问", entity.getObject()));
                button_layout.addView(creatTextView("评价", entity.getObject()));
                layout_pay_time.setVisibility(View.VISIBLE);
                layout_first_call_time.setVisibility(View.VISIBLE);
                tv_close_time.setVisibility(View.GONE);
                break;
            case 6:
                tv_status.setText("已完成");
                tv_status.setTextColor(getResources().getColor(R.color.black_666666));
                button_layout.addView(creatTextView("再次提问", entity.getObject()));
                tv_clock.setVisibility(View.GONE);
                layout_pay_time.setVisibility(View.VISIBLE);
                layout_first_call_time.setVisibility(View.VISIBLE);
                tv_close_time.setVisibility(View.GONE);
                break;
            case 7:
                // State 7, cancelled: the label of the issue-time row becomes creation time, and
                // the doctor block shows only when a non-empty doctor name came back.
                tv_status.setText("已取消");
                tv_status.setTextColor(getResources().getColor(R.color.black_666666));
                layout_finish_time.setVisibility(View.VISIBLE);
                tv_clock.setVisibility(View.GONE);
                tv_issue.setText("创建时间");
                tv_close_time.setVisibility(View.GONE);
                if (entity.getObject().getDoctorName().equals("")) {
                    doctor_info.setVisibility(View.GONE);
                } else {
                    doctor_info.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // An empty picture list leaves the adapter as it was.
        if (entity.getObject().getPicList().size() > 0) {
            mLineItemListAdapter.setData(entity.getObject().getPicList());
        }
    }

    //取消
    private void cancleRewardOrder(String id){

        // Asks the server to cancel the order with this id; onNext shows the result and reloads on
        // success.
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication",SPUtils.getAuthentication());
        map.put("id",id);
        mApi.cancleRewardOrder(map);
    }
}
