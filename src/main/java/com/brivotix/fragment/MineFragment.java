/*
 * Builds the mine screen from fixed parallel arrays of titles, icons and target activities, and
 * reloads the user's data each time the tab becomes visible. In each menu an item's position
 * indexes the arrays directly, so a click needs no lookup. initData runs from onResume and
 * onHiddenChanged: with no stored token it resets the header, wallet and review badge; with one it
 * sends getUserInfo, getBalance and a one-item myEvaluate, and onNext routes their replies into
 * the views by method name. A reply whose code isn't 1 only shows its message.
 */
package com.brivotix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.account.FinancialDetailsActivity;
import com.brivotix.activity.mine.order.AfterSaleListActivity;
import com.brivotix.activity.mine.order.AssessmentCenterActivity;
import com.brivotix.activity.mine.order.BookingDoctorOrderActivity;
import com.brivotix.activity.mine.order.CurriculumOrderActivity;
import com.brivotix.activity.mine.order.DiscountCouponActivity;
import com.brivotix.activity.mine.order.MallOrdersActivity;
import com.brivotix.activity.mine.order.MyAttentionActivity;
import com.brivotix.activity.mine.order.MyCollectActivity;
import com.brivotix.activity.mine.order.MyFootprintActivity;
import com.brivotix.activity.mine.order.MyLikeActivity;
import com.brivotix.activity.mine.order.MyRecipeActivity;
import com.brivotix.activity.mine.order.QuicklyInquireOrderActivity;
import com.brivotix.activity.mine.order.ReceiveAddressActivity;
import com.brivotix.activity.mine.setting.HelpCenterActivity;
import com.brivotix.activity.mine.setting.PersonalDatumActivity;
import com.brivotix.activity.mine.setting.SettingUpActivity;
import com.brivotix.activity.pay.RechargeActivity;
import com.brivotix.adapter.FunctionAdapter;
import com.brivotix.adapter.MenuAdapter;
import com.brivotix.adapter.OtherOrderAdapter;
import com.brivotix.http.Api;
import com.brivotix.model.MenuModel;
import com.brivotix.util.BBaseFragment;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mine tab: the user's header and wallet, the mall orders by state, the other orders, and the tools grid. Every
 * screen but settings and help asks for a login first (Utils.goLogin).
 */
public class MineFragment extends BBaseFragment implements HttpOnNextListener, View.OnClickListener {

    /** The states after "全部" in MallOrdersActivity's tabs: its "type" extra is the position + 1. */
    private static final String[] ORDER_STATES = {"待付款", "待发货", "待收货", "待评价"};
    /**
     * Same order and length as ORDER_STATES, since menus reads icons[i] for each title.
     */
    private static final int[] ORDER_ICONS = {android.R.drawable.ic_menu_agenda, android.R.drawable.ic_menu_upload,
            android.R.drawable.ic_menu_send, android.R.drawable.ic_menu_edit};
    /**
     * Index i of this array and of OTHER_ORDER_SCREENS belong together: position 1, 问诊订单, opens
     * QuicklyInquireOrderActivity.
     */
    private static final String[] OTHER_ORDERS = {"预约订单", "问诊订单", "课程订单", "我的处方"};
    private static final Class<?>[] OTHER_ORDER_SCREENS = {BookingDoctorOrderActivity.class,
            QuicklyInquireOrderActivity.class, CurriculumOrderActivity.class, MyRecipeActivity.class};
    /**
     * FUNCTIONS, FUNCTION_ICONS and FUNCTION_SCREENS hold nine entries each in matching order;
     * ASSESS also depends on 评价中心 staying at index 4.
     */
    private static final String[] FUNCTIONS = {"我的收藏", "我的关注", "我的点赞", "我的足迹", "评价中心", "优惠券", "收货地址", "帮助中心", "退款/售后"};
    private static final int[] FUNCTION_ICONS = {android.R.drawable.ic_menu_save, android.R.drawable.ic_menu_myplaces,
            android.R.drawable.star_big_on, android.R.drawable.ic_menu_recent_history, android.R.drawable.ic_menu_sort_by_size,
            android.R.drawable.ic_menu_month, android.R.drawable.ic_menu_mylocation, android.R.drawable.ic_menu_help, android.R.drawable.ic_menu_revert};
    private static final Class<?>[] FUNCTION_SCREENS = {MyCollectActivity.class, MyAttentionActivity.class,
            MyLikeActivity.class, MyFootprintActivity.class, AssessmentCenterActivity.class, DiscountCouponActivity.class,
            ReceiveAddressActivity.class, HelpCenterActivity.class, AfterSaleListActivity.class};
    /** The review centre's tile, which shows how many reviews are still to write (myEvaluate's noCommentCount). */
    private static final int ASSESS = 4;

    /**
     * Created at the end of onViewCreated; onResume follows view creation, so its initData finds
     * this set.
     */
    private Api mApi;
    private ImageView iv_avatar;
    /**
     * Only these three views change after setup; onNext and the logged-out branch of initData
     * write them.
     */
    private TextView tv_name, tv_balance;
    /**
     * Kept in a field because setAssessNum updates the review tile after setup.
     */
    private FunctionAdapter mFunctionAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stretches the placeholder to the status bar's height so the header starts below it.
        view.findViewById(R.id.fake_status_bar).getLayoutParams().height = Utils.getStatusBarHeight(getActivity());
        iv_avatar = view.findViewById(R.id.iv_avatar);
        tv_name = view.findViewById(R.id.tv_name);
        tv_balance = view.findViewById(R.id.tv_balance);
        // The balance text itself is clickable and opens the financial details.
        for (int id : new int[]{R.id.bt_header, R.id.bt_setting, R.id.tv_balance, R.id.bt_recharge, R.id.bt_all_orders}) {
            view.findViewById(id).setOnClickListener(this);
        }

        MenuAdapter stateAdapter = new MenuAdapter(getActivity());
        stateAdapter.refresh(menus(ORDER_STATES, ORDER_ICONS));
        // Clicking state position 0, 待付款, sends type 1.
        stateAdapter.setOnItemClickListener((parent, v, position, id) ->
                open(new Intent(getActivity(), MallOrdersActivity.class).putExtra("type", position + 1)));
        list(view, R.id.rv_order_state, new GridLayoutManager(getActivity(), 4), stateAdapter);

        OtherOrderAdapter otherAdapter = new OtherOrderAdapter(getActivity());
        // No icons here: menus gives each item icon 0.
        otherAdapter.refresh(menus(OTHER_ORDERS, null));
        otherAdapter.setOnItemClickListener((parent, v, position, id) ->
                open(new Intent(getActivity(), OTHER_ORDER_SCREENS[position])));
        list(view, R.id.rv_other_order, new LinearLayoutManager(getActivity()), otherAdapter);

        mFunctionAdapter = new FunctionAdapter(getActivity());
        mFunctionAdapter.refresh(menus(FUNCTIONS, FUNCTION_ICONS));
        mFunctionAdapter.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(getActivity(), FUNCTION_SCREENS[position]);
            // Compares the class, not the index, so the help centre stays exempt from the login
            // check if the arrays are reordered.
            if (FUNCTION_SCREENS[position] == HelpCenterActivity.class) {
                startActivity(intent);
            } else {
                open(intent);
            }
        });
        list(view, R.id.rv_function, new GridLayoutManager(getActivity(), 4), mFunctionAdapter);

        mApi = new Api(this, (RxFragmentActivity) getActivity());
    }

    /**
     * Builds one MenuModel per title by chaining setters; for OTHER_ORDERS, whose icons are null,
     * each of the four gets icon 0.
     */
    private static List<MenuModel> menus(String[] titles, int[] icons) {
        List<MenuModel> menus = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            menus.add(new MenuModel().setTitle(titles[i]).setIcon(icons == null ? 0 : icons[i]));
        }
        return menus;
    }

    /**
     * Shared setup for the three RecyclerViews: find by id, set the layout manager, then the
     * adapter.
     */
    private static void list(View root, int id, RecyclerView.LayoutManager manager, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = root.findViewById(id);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /** Starts the screen once a user is logged in; otherwise the login screen opens. */
    private void open(Intent intent) {
        if (Utils.goLogin(getActivity())) {
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while this tab is hidden behind another, so the isHidden check keeps
        // a hidden tab from loading; showing it later goes through onHiddenChanged.
        if (!isHidden()) {
            initData();
        }
    }

    /**
     * 显示时刷新页面
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    private void initData() {
        String token = SPUtils.getAuthentication();
        // A null or empty token counts as logged out, and no request is sent.
        if (TextUtils.isEmpty(token)) {
            tv_name.setText("登录/注册");
            tv_balance.setText("我的钱包");
            iv_avatar.setImageResource(R.mipmap.default_img);
            // Clears the review count so a previous user's badge doesn't stay after logout.
            setAssessNum(0);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", token);
        mApi.getUserInfo(map);
        // getBalance takes the token itself rather than a map.
        mApi.getBalance(token);
        // Only the count is read: one item of the "to review" list (state 1).
        HashMap<String, String> evaluate = new HashMap<>(map);
        evaluate.put("state", "1");
        evaluate.put("pageSize", "1");
        // onNext handles this reply under the name myEvaluate1.
        mApi.myEvaluate(evaluate, "1");
    }

    private void setAssessNum(int num) {
        // Changes the model behind tile 4 (评价中心) and redraws only that tile.
        mFunctionAdapter.getItem(ASSESS).setNum(num);
        mFunctionAdapter.notifyItemChanged(ASSESS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_header:
                open(new Intent(getActivity(), PersonalDatumActivity.class));
                break;
            case R.id.bt_setting:
                // Settings open without the login check.
                startActivity(new Intent(getActivity(), SettingUpActivity.class));
                break;
            case R.id.tv_balance:
                open(new Intent(getActivity(), FinancialDetailsActivity.class));
                break;
            case R.id.bt_recharge:
                open(new Intent(getActivity(), RechargeActivity.class));
                break;
            case R.id.bt_all_orders:
                // Type 0 is the 全部 tab, ahead of the states' 1 to 4.
                open(new Intent(getActivity(), MallOrdersActivity.class).putExtra("type", 0));
                break;
        }
    }

    @Override
    public void onNext(String resulte, String mothead) {
        try {
            JSONObject jsonObject = new JSONObject(resulte);
            if (jsonObject.getInt("code") != 1) {
                // Checked first, so a failing reply changes no view.
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            switch (mothead) {
                case "getUserInfo":
                    JSONObject user = jsonObject.getJSONObject("object");
                    // optString gives an empty string for a missing field, so a missing nickname
                    // blanks the name instead of throwing.
                    tv_name.setText(user.optString("nickName"));
                    // Glide.with(this) ties the load to the fragment's lifecycle.
                    Glide.with(this).load(user.optString("avatar")).apply(Utils.getGlideOptions()).into(iv_avatar);
                    break;
                case "getBalance":
                    // optDouble falls back to 0 when object is missing or not a number.
                    tv_balance.setText("我的钱包  ¥" + Utils.double_00(jsonObject.optDouble("object", 0)));
                    break;
                case "myEvaluate1":
                    // A missing object throws JSONException, which is caught below; a missing
                    // noCommentCount gives 0.
                    setAssessNum(jsonObject.getJSONObject("object").optInt("noCommentCount"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failed requests are ignored, so the header, wallet and badge keep their last values.
     */
    @Override
    public void onError(ApiException e, String mothead) {

    }
}
