/*
 * Runs after-sales flows from the mine tab on orders that the OrderScreens helpers create, pay and
 * ship on the backend before any screen looks at them. A test sets up an application either
 * through the UI (order detail, then type, then apply) or through a direct applyAfter call.
 * server.advance then moves the backend clock an hour so the merchant's side acts. Screens that
 * refresh on resume are resumed by hand through Instrumentation. Screens opened for a result are
 * driven manually with next, open and receiveResult. Outcomes are read on screen and from the
 * backend: the state() of the order, refundState from afterDetail.json, and the balance from
 * selectBlance.json.
 */
package com.brivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.mine.order.AddRedactCommodityActivity;
import com.brivotix.activity.mine.order.AfterDetailsActivity;
import com.brivotix.activity.mine.order.AfterSaleListActivity;
import com.brivotix.activity.mine.order.AfterTypeActivity;
import com.brivotix.activity.mine.order.ApplyForAfterSalesActivity;
import com.brivotix.activity.mine.order.ApplyForAmendActivity;
import com.brivotix.activity.mine.order.FillInLogisticsSingleActivity;
import com.brivotix.activity.mine.order.MallOrdersActivity;
import com.brivotix.activity.mine.order.NegotiationHistoryActivity;
import com.brivotix.activity.mine.order.OrderDetailsActivity;
import com.brivotix.activity.mine.order.SelectLogisticsActivity;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** After-sales on orders made for the test, from the mine tab. */
public class AfterSalesTest extends OrderScreens {

    /** A received item is returned (type 2): applied for from its order, accepted, sent back with a waybill, refunded. */
    @Test
    public void receivedItemIsReturnedAndRefunded() {
        TnIndexActivity main = mineTab();
        // The order is created, paid and shipped before the UI is opened, which is what makes the
        // return type available.
        JSONObject order = shipped(paid(order(11)));
        MallOrdersActivity orders = mallOrders(main, 2);
        OrderDetailsActivity detail = detail(orders, row(page(orders, 3), 0));
        View item = row((RecyclerView) detail.findViewById(R.id.commodity_list), 0);
        label(item, "退款").performClick();
        AfterTypeActivity kind = nextScreen(detail, AfterTypeActivity.class);
        // Unlike the unshipped case in the third test, where bt_type_2 stays GONE, the return
        // option becomes visible here.
        waitFor(() -> kind.findViewById(R.id.bt_type_2).getVisibility() == View.VISIBLE);
        click(kind, R.id.bt_type_2);
        ApplyForAfterSalesActivity apply = nextScreen(kind, ApplyForAfterSalesActivity.class);
        waitFor(() -> "最多退¥68.00".equals(text(apply.getWindow().getDecorView(), R.id.tv_max_price)));
        click(apply, R.id.bt_refund_reason);
        // Reason 0 is the first entry of the reason dialog, and its text is checked right after.
        cause(0);
        assertEquals("不喜欢/不想要", text(apply.getWindow().getDecorView(), R.id.tv_cause));
        click(apply, R.id.bt_submit);
        AfterSaleListActivity list = nextScreen(apply, AfterSaleListActivity.class);
        View row = row((RecyclerView) list.findViewById(R.id.refund_list), 0);
        assertEquals("待商家处理", text(row, R.id.tv_state));
        server.advance(TimeUnit.HOURS.toMillis(1));   // the merchant accepts the return
        row.findViewById(R.id.bt_view_details).performClick();
        AfterDetailsActivity after = nextScreen(list, AfterDetailsActivity.class);
        View buttons = after.findViewById(R.id.button_layout);
        label(buttons, "我已寄出").performClick();
        answer(true);
        FillInLogisticsSingleActivity waybill = nextScreen(after, FillInLogisticsSingleActivity.class);
        click(waybill, R.id.bt_select_logistics);
        // Robolectric does not run the activity started for a result. So its intent is taken from
        // the waybill screen and opened here, and the picked company is handed back by calling
        // receiveResult with the list screen's result.
        Intent request = next(waybill);
        SelectLogisticsActivity companies = open(request);
        RecyclerView names = companies.findViewById(R.id.logistics_list);
        TextView first = row(names, 0).findViewById(R.id.tv_name);
        String company = first.getText().toString();
        first.performClick();
        assertTrue(companies.isFinishing());
        shadowOf(waybill).receiveResult(request, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals(company, text(waybill.getWindow().getDecorView(), R.id.tv_logistics));
        type(waybill, R.id.ed_number, "YT12345");
        click(waybill, R.id.bt_submit);
        // The previous toast passed in is the one the application screen showed on submit.
        assertEquals("已寄出，等待商家收货退款", toastAfter("售后申请已提交"));
        assertTrue(waybill.isFinishing());
        // onResume is called directly so the detail screen reloads its state, as it would on
        // returning from the waybill screen.
        new android.app.Instrumentation().callActivityOnResume(after);
        waitFor(() -> "待商家退款".equals(text(after.getWindow().getDecorView(), R.id.tv_state)));
        // No money moves until the merchant has received the goods.
        assertEquals(0.0, call("userApi/home/selectBlance.json", q("")).getDoubleValue("object"), 0.001);
        server.advance(TimeUnit.HOURS.toMillis(1));   // the merchant receives the goods and refunds
        new android.app.Instrumentation().callActivityOnResume(after);
        waitFor(() -> "退款成功".equals(text(after.getWindow().getDecorView(), R.id.tv_state)));
        assertEquals("退回余额", text(after.getWindow().getDecorView(), R.id.tv_refund_type));
        // The balance rises from 0 to 68, the full amount capped on the apply screen.
        assertEquals(68.0, call("userApi/home/selectBlance.json", q("")).getDoubleValue("object"), 0.001);
        assertEquals(3, state(order));
    }

    /**
     * From the mine tab's after-sales list: a refund-only after shipping waits for the buyer; its history shows
     * the merchant's answer, it is amended, then the buyer agrees to cancel it and the screen shows it closed.
     */
    @Test
    public void refundAfterShippingIsAmendedThenCancelledByAgreement() {
        TnIndexActivity main = mineTab();
        JSONObject order = shipped(paid(order(21)));
        // The application needs the order line's id, taken from the first entry of productList in
        // the order detail.
        String line = call("userApi/myInfo/myOrderDetail.json", q("id=" + order.getString("id"))).getJSONArray("productList").getJSONObject(0).getString("id");
        // The application is filed directly through the API with refundPrice 99, and enc encodes
        // the Chinese reason for the query.
        call("userApi/myInfo/applyAfter.json", q("type=1&refundPrice=99&cause=" + enc("空包裹") + "&orderId=" + order.getString("id") + "&id=" + line));
        server.advance(TimeUnit.HOURS.toMillis(1));   // the merchant answers
        // Row 8 of the function grid opens the after-sales list from the mine tab.
        row((RecyclerView) main.findViewById(R.id.rv_function), 8).performClick();
        AfterSaleListActivity list = nextScreen(main, AfterSaleListActivity.class);
        View row = row((RecyclerView) list.findViewById(R.id.refund_list), 0);
        assertEquals("待买家处理", text(row, R.id.tv_state));
        row.findViewById(R.id.bt_view_details).performClick();
        AfterDetailsActivity after = nextScreen(list, AfterDetailsActivity.class);
        View buttons = after.findViewById(R.id.button_layout);
        // label is called here only to find the button before the full label list is compared.
        label(buttons, "同意取消");
        assertEquals("[联系客服, 修改申请, 同意取消]", labels(buttons).toString());

        click(after, R.id.bt_past_records);
        NegotiationHistoryActivity history = nextScreen(after, NegotiationHistoryActivity.class);
        // Reading row 1 relies on the history holding at least two entries.
        row((RecyclerView) history.findViewById(R.id.history_list), 1);
        assertEquals("商家", text(row((RecyclerView) history.findViewById(R.id.history_list), 0), R.id.tv_name));

        label(buttons, "修改申请").performClick();
        answer(true);
        ApplyForAmendActivity amend = nextScreen(after, ApplyForAmendActivity.class);
        waitFor(() -> "空包裹".equals(text(amend.getWindow().getDecorView(), R.id.tv_cause)));
        type(amend, R.id.ed_price, "50");
        click(amend, R.id.bt_submit);
        waitFor(amend::isFinishing);
        // The backend now stores the amended amount of 50 in place of the 99 that was filed.
        assertEquals(50.0, call("userApi/myInfo/afterDetail.json", q("id=" + afterId())).getDoubleValue("refundPrice"), 0.001);

        label(buttons, "同意取消").performClick();
        answer(true);
        waitFor(() -> "退款关闭".equals(text(after.getWindow().getDecorView(), R.id.tv_state)));
        assertEquals("[联系客服]", labels(buttons).toString());
        // refundState 3 is the same value the withdrawal test checks once the screen shows 退款关闭.
        assertEquals(3, call("userApi/myInfo/afterDetail.json", q("id=" + afterId())).getIntValue("refundState"));
    }

    /**
     * Before shipping only refund-only is offered; "edit goods" adds the order's other item; the amount may not exceed
     * their prices; the merchant pays the refund when it answers, and with every item refunded the order is closed: it
     * leaves the to-ship tab and shows as closed.
     */
    @Test
    public void beforeShippingARefundIsPaidWhenTheMerchantAnswersAndClosesTheOrder() {
        TnIndexActivity main = mineTab();
        JSONObject order = paid(order(31, 21));
        MallOrdersActivity orders = mallOrders(main, 1);
        View toShip = page(orders, 2);
        OrderDetailsActivity detail = detail(orders, row(toShip, 0));
        label(row((RecyclerView) detail.findViewById(R.id.commodity_list), 0), "退款").performClick();
        AfterTypeActivity kind = nextScreen(detail, AfterTypeActivity.class);
        waitFor(() -> kind.findViewById(R.id.bt_type_1).getVisibility() == View.VISIBLE);
        // Before shipping only refund-only is offered, so the return option stays GONE.
        assertEquals(View.GONE, kind.findViewById(R.id.bt_type_2).getVisibility());
        click(kind, R.id.bt_type_1);
        ApplyForAfterSalesActivity apply = nextScreen(kind, ApplyForAfterSalesActivity.class);
        View a = apply.getWindow().getDecorView();
        waitFor(() -> "最多退¥39.90".equals(text(a, R.id.tv_max_price)));
        click(apply, R.id.bt_edit);
        Intent request = next(apply);
        AddRedactCommodityActivity goods = open(request);
        click(goods, R.id.bt_select_all);
        click(goods, R.id.bt_confirm);
        shadowOf(apply).receiveResult(request, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        // The cap rises from 39.90 to 138.90 once the second item is added, so that item adds
        // 99.00.
        assertEquals("最多退¥138.90", text(a, R.id.tv_max_price));
        assertEquals(2, ((RecyclerView) apply.findViewById(R.id.commodity_list)).getAdapter().getItemCount());
        click(apply, R.id.bt_refund_reason);
        cause(2);
        // 139 is 0.10 over the 138.90 cap, so submitting shows the limit dialog instead of opening
        // the list.
        type(apply, R.id.ed_price, "139");
        click(apply, R.id.bt_submit);
        assertEquals("退款金额不能超过¥138.90", text(dialogWith(R.id.tv_context).getWindow().getDecorView(), R.id.tv_context));
        type(apply, R.id.ed_price, "138.90");
        click(apply, R.id.bt_submit);
        AfterSaleListActivity list = nextScreen(apply, AfterSaleListActivity.class);
        RecyclerView afters = list.findViewById(R.id.refund_list);
        assertEquals("待商家处理", text(row(afters, 1), R.id.tv_state));
        // The order keeps state 2 while the application waits.
        assertEquals(2, state(order));
        server.advance(TimeUnit.HOURS.toMillis(1));
        new android.app.Instrumentation().callActivityOnResume(list);
        waitFor(() -> "退款成功".equals(text(row(afters, 1), R.id.tv_state)));
        assertEquals("退款成功", text(row(afters, 0), R.id.tv_state));
        assertEquals(138.9, call("userApi/home/selectBlance.json", q("")).getDoubleValue("object"), 0.001);
        // It moves to 6 only after every item has been refunded.
        assertEquals(6, state(order));

        // The orders screen is resumed by hand so that the to-ship page reloads and loses the
        // closed order.
        new android.app.Instrumentation().callActivityOnResume(orders);
        RecyclerView shipList = toShip.findViewById(R.id.recyclerView);
        waitFor(() -> shipList.getAdapter().getItemCount() == 0);
        // Page 0 of the orders screen now lists the order as closed, with only the delete button
        // left.
        View closed = row(page(orders, 0), 0);
        assertEquals("交易关闭", text(closed, R.id.tv_status));
        assertEquals("[删除订单]", labels(closed.findViewById(R.id.button_layout)).toString());
    }

    /** An application still waiting for the merchant is withdrawn from its page; the merchant then does nothing. */
    @Test
    public void applicationIsWithdrawnBeforeTheMerchantAnswers() {
        TnIndexActivity main = mineTab();
        JSONObject order = paid(order(11));
        String line = call("userApi/myInfo/myOrderDetail.json", q("id=" + order.getString("id"))).getJSONArray("productList").getJSONObject(0).getString("id");
        // Filed for 68 on a paid, unshipped order, so it starts out waiting for the merchant.
        call("userApi/myInfo/applyAfter.json", q("type=1&refundPrice=68&cause=" + enc("不想要了") + "&orderId=" + order.getString("id") + "&id=" + line));
        row((RecyclerView) main.findViewById(R.id.rv_function), 8).performClick();
        AfterSaleListActivity list = nextScreen(main, AfterSaleListActivity.class);
        row((RecyclerView) list.findViewById(R.id.refund_list), 0).findViewById(R.id.bt_view_details).performClick();
        AfterDetailsActivity after = nextScreen(list, AfterDetailsActivity.class);
        View buttons = after.findViewById(R.id.button_layout);
        label(buttons, "撤销申请");
        assertEquals("待商家处理", text(after.getWindow().getDecorView(), R.id.tv_state));
        assertEquals("[联系客服, 撤销申请, 修改申请]", labels(buttons).toString());
        label(buttons, "撤销申请").performClick();
        answer(true);
        assertEquals("已撤销!", toastAfter(null));
        waitFor(() -> "退款关闭".equals(text(after.getWindow().getDecorView(), R.id.tv_state)));
        // An hour passes after the withdrawal, to show that the merchant side does not reopen or
        // pay it.
        server.advance(TimeUnit.HOURS.toMillis(1));
        assertEquals(3, call("userApi/myInfo/afterDetail.json", q("id=" + afterId())).getIntValue("refundState"));
        assertEquals(0.0, call("userApi/home/selectBlance.json", q("")).getDoubleValue("object"), 0.001);
        // The order's state stays at 2, the paid value seen in the previous test.
        assertEquals(2, state(order));
    }

    /**
     * Takes the id of the first entry in afterList. In the tests that call it, a single
     * application has been made.
     */
    private String afterId() {
        return call("userApi/myInfo/afterList.json", q("")).getJSONArray("object").getJSONObject(0).getString("id");
    }

    /** Picks the reason at pos in SelectSalesReturnCauseDialog. */
    private void cause(int pos) {
        // dialogWith finds the open dialog that holds R.id.list_view.
        Dialog d = dialogWith(R.id.list_view);
        ListView causes = d.findViewById(R.id.list_view);
        // The row is built through the adapter with no recycled view, and its text view is
        // clicked. The reason is picked from that click, not from a ListView item click.
        causes.getAdapter().getView(pos, null, causes).findViewById(R.id.text).performClick();
    }
}
