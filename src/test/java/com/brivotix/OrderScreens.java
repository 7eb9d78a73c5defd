package com.brivotix;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.mine.order.MallOrdersActivity;
import com.brivotix.activity.mine.order.OrderDetailsActivity;


import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Shared by the order tests: the signed-in user, orders made for the test through the backend, and screen helpers. */
public abstract class OrderScreens extends AppTest {
    static final String PHONE = "13900000002", PWD = "135790";
    String auth;

    /** Logs a new user in (with a pay password), starts the app and shows the mine tab. */
    TnIndexActivity mineTab() {
        auth = loggedIn(PHONE).getString("authentication");
        call("userApi/myInfo/setPayPwd.json", q("payPwd=" + PWD));
        TnIndexActivity main = launch();
        click(main, R.id.tab_mine);
        return main;
    }

    String q(String query) {
        return "authentication=" + auth + "&" + query;
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** A top-up paid by Alipay, as the pay service would notify it. */
    void topUp(int money) {
        String pay = call("api/paymeny/userRecharge.json", q("payType=1&amount=" + money)).getString("object");
        call("pay/notify.json", "out_trade_no=" + pay.replaceAll(".*out_trade_no=([^&]*).*", "$1"));
    }

    /** An unpaid shop order of one of each specification, as checkout makes it. */
    JSONObject order(int... specs) {
        JSONArray lines = new JSONArray();
        for (int s : specs) lines.add(new JSONObject().fluentPut("productDetailId", s).fluentPut("buyNum", 1));
        String address = call("userApi/myInfo/addAddress.json", q("userName=" + enc("林晓") + "&phone=" + PHONE + "&area=A&address=B")).getString("id");
        return call("userApi/shop/addOrder.json", q("addressId=" + address + "&productDetailList=" + enc(lines.toJSONString())));
    }

    JSONObject paid(JSONObject order) {
        call("api/paymeny/userShopOrderPay.json", q("payType=1&orderId=" + order.getString("id")));
        call("pay/notify.json", "out_trade_no=" + order.getString("sn"));
        return order;
    }

    JSONObject shipped(JSONObject order) {
        call("userApi/myInfo/remindGood.json", q("id=" + order.getString("id")));
        return order;
    }

    JSONObject received(JSONObject order) {
        call("userApi/myInfo/receiveGood.json", q("id=" + shipped(paid(order)).getString("id")));
        return order;
    }

    int state(JSONObject order) {
        return call("userApi/myInfo/myOrderDetail.json", q("id=" + order.getString("id"))).getIntValue("state");
    }

    /** An unpaid appointment with the first doctor, at the last free time offered. */
    String appointment() {
        JSONArray days = call("userApi/home/doctorApointmentTime.json", "id=1").getJSONArray("object");
        JSONObject day = days.getJSONObject(days.size() - 1);
        return call("userApi/home/addAppointment.json", q("doctorId=1&serviceId=11&consultNum=1&userName=Li&userAge=30&userSex=1&questionType=1&desc=sleep&serviceTime="
                + enc(day.getString("date") + " " + day.getJSONArray("timeList").get(0)))).getString("id");
    }

    /** Taps one of the other orders on the mine tab (0 appointments, 1 inquiries, 2 courses, 3 prescriptions). */
    <T extends Activity> T other(TnIndexActivity main, int pos, Class<T> screen) {
        row((RecyclerView) main.findViewById(R.id.rv_other_order), pos).performClick();
        return nextScreen(main, screen);
    }

    /** Pulls the page's list down to refresh it. */
    static void refresh(View page) {
        ((com.scwang.smartrefresh.layout.api.RefreshLayout) find(page, com.scwang.smartrefresh.layout.SmartRefreshLayout.class)).autoRefresh();
    }

    /** Taps a state of the mall orders on the mine tab (0 unpaid ... 3 to review). */
    MallOrdersActivity mallOrders(TnIndexActivity main, int state) {
        row((RecyclerView) main.findViewById(R.id.rv_order_state), state).performClick();
        return nextScreen(main, MallOrdersActivity.class);
    }

    OrderDetailsActivity detail(Activity list, View row) {
        row.findViewById(R.id.item_layout).performClick();
        OrderDetailsActivity detail = nextScreen(list, OrderDetailsActivity.class);
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.button_layout)).getChildCount() > 0);
        return detail;
    }

    /** Selects tab i of a tabbed screen and answers its page once shown. */
    View page(Activity a, int i) {
        ViewPager pager = (ViewPager) find(a.getWindow().getDecorView(), ViewPager.class);
        ((TabLayout) find(a.getWindow().getDecorView(), TabLayout.class)).getTabAt(i).select();
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        layout(pager);
        waitFor(() -> f.getView() != null);
        return f.getView();
    }

    /** The row at pos of the page's first list, once the list holds it. */
    View row(View page, int pos) {
        return row((RecyclerView) find(page, RecyclerView.class), pos);
    }

    View row(RecyclerView list, int pos) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos);
        layout(list);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 8000);
    }

    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    /** The texts of the views in a button row. */
    static List<String> labels(View buttons) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) buttons).getChildCount(); i++) out.add(((TextView) ((ViewGroup) buttons).getChildAt(i)).getText().toString());
        return out;
    }

    /** The text view under root that reads label, once shown. */
    View label(View root, String label) {
        waitFor(() -> withText(root, label) != null);
        return withText(root, label);
    }

    void type(View item, String text) {
        ((TextView) find(item, android.widget.EditText.class)).setText(text);
    }
}
