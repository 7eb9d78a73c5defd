/*
 * Drives the order screens reached from the mine tab against the backend: each test first builds
 * its orders through backend calls, then opens the screen, reads the status texts and button
 * labels of rows or detail pages, taps buttons, confirms dialogs with answer(true), and checks the
 * toast and then the state the backend reports. mineTab() must be the first call of each test,
 * because it sets the auth token that every q() query carries. Timed changes such as shipping,
 * doctors' decisions or closing are reached with server.advance rather than by waiting. Screens
 * opened from a list are checked either as a started screen through nextScreen or as the intent
 * the list asked for through next.
 */
package com.brivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.mine.order.CheckTheLogisticsActivity;
import com.brivotix.activity.mine.order.EvaluateForOrderActivity_;
import com.brivotix.activity.mine.order.MallOrdersActivity;
import com.brivotix.activity.mine.order.OrderDetailsActivity;
import com.brivotix.activity.pay.ShoppCarPayActivity;
import com.brivotix.activity.pay.pay_sesult.ShoppCarPayResultActivity;

import android.content.Intent;

import com.brivotix.activity.academy.CurriculumDetailsActivity;
import com.brivotix.activity.home.BookingConsultActivity;
import com.brivotix.activity.mine.order.AssessmentCenterActivity;
import com.brivotix.activity.mine.order.BookingDoctorOrderActivity;
import com.brivotix.activity.mine.order.BookingOrderDetailsActivity;
import com.brivotix.activity.mine.order.CheckRecipeActivity;
import com.brivotix.activity.mine.order.CurriculumOrderActivity;
import com.brivotix.activity.mine.order.LineItemActivity;
import com.brivotix.activity.mine.order.MyRecipeActivity;
import com.brivotix.activity.mine.order.PublishCommentActivity;
import com.brivotix.activity.mine.order.QuicklyInquireOrderActivity;
import com.brivotix.activity.pay.AppointmentPayActivity;
import com.brivotix.activity.shopping_cart.PrescribeActivity_;

import com.netease.nim.uikit.business.session.P2PChatActivity;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** The user's orders from the mine tab. */
public class OrdersTest extends OrderScreens {
    /** The unpaid tab lists an order made at checkout; its page offers pay, which the wallet does. */
    @Test
    public void unpaidOrderIsPaidFromItsPage() {
        // Sets auth before anything else, since order(), topUp() and state() all build their
        // queries with q().
        TnIndexActivity main = mineTab();
        // Funds the wallet so that the pay screen can settle the order with the pay password
        // alone.
        topUp(200);
        JSONObject order = order(11);
        // State 0 is the unpaid entry; the pager opens at item 1 because tab 0 lists all orders,
        // so a state s maps to tab s + 1 (state 3 opens tab 4 below).
        MallOrdersActivity orders = mallOrders(main, 0);
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.order_viewPage)).getCurrentItem());
        View row = row(page(orders, 1), 0);
        assertEquals(order.getString("sn"), text(row, R.id.tv_order_number));
        assertEquals("待付款", text(row, R.id.tv_status));
        OrderDetailsActivity detail = detail(orders, row);
        // labels reads the row's children by index, so this string also fixes the left-to-right
        // order of the buttons.
        assertEquals("[联系客服, 取消订单, 支付]", labels(detail.findViewById(R.id.button_layout)).toString());
        label(detail.findViewById(R.id.button_layout), "支付").performClick();
        ShoppCarPayActivity pay = nextScreen(detail, ShoppCarPayActivity.class);
        // PWD is the pay password that mineTab set through setPayPwd.
        enterPwd(PWD);
        nextScreen(pay, ShoppCarPayResultActivity.class);
        assertEquals(2, state(order));
        // 200 topped up and 124 left means the one item of specification 11 is expected to cost 76
        // (200 − 76 = 124).
        assertEquals(124.0, call("userApi/home/selectBlance.json", q("")).getDoubleValue("object"), 0.001);
    }

    /** A paid order is reminded (the stand-in merchant ships it), tracked and received from its page. */
    @Test
    public void paidOrderIsRemindedTrackedAndReceived() {
        TnIndexActivity main = mineTab();
        // Paid through the backend, so the test starts at the paid state without passing through
        // the pay screen.
        JSONObject order = paid(order(11));
        MallOrdersActivity orders = mallOrders(main, 1);
        OrderDetailsActivity detail = detail(orders, row(page(orders, 2), 0));
        View buttons = detail.findViewById(R.id.button_layout);
        assertEquals("[联系客服, 提醒发货]", labels(buttons).toString());
        label(buttons, "提醒发货").performClick();
        // Each toastAfter call is given the text of the toast before it in the test, or null when
        // no toast has come yet.
        assertEquals("已经提醒商家尽快发货!", toastAfter(null));
        // Reminding is expected to move the order on to shipped; the wait lasts until the page has
        // reloaded and shows the new state text.
        waitFor(() -> "待收货".equals(text(detail.getWindow().getDecorView(), R.id.tv_order_state)));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_logistics_state).contains("商家已发货"));
        // The same button row is used again; label waits until the reloaded buttons include the
        // tracking one.
        label(buttons, "查看物流").performClick();
        CheckTheLogisticsActivity track = nextScreen(detail, CheckTheLogisticsActivity.class);
        // The tracking number is expected to be "SF" followed by the order's sn.
        waitFor(() -> text(track.getWindow().getDecorView(), R.id.tv_numbers).equals("SF" + order.getString("sn")));
        label(buttons, "确认收货").performClick();
        answer(true);
        assertEquals("确认收货成功!", toastAfter("已经提醒商家尽快发货!"));
        waitFor(() -> "待评价".equals(text(detail.getWindow().getDecorView(), R.id.tv_order_state)));
        // State 4 is what the backend reports after receipt, against 2 once paid.
        assertEquals(4, state(order));
    }

    /** A received order of three items is reviewed item by item on one screen, then deleted once done. */
    @Test
    public void receivedOrderOfThreeItemsIsReviewedThenDeleted() {
        TnIndexActivity main = mineTab();
        // received() runs paid, then shipped, then confirms receipt, so one call takes the
        // three-item order through every step.
        JSONObject order = received(order(11, 21, 31));
        // State 3 selects the to-review entry, shown on tab 4.
        MallOrdersActivity orders = mallOrders(main, 3);
        OrderDetailsActivity detail = detail(orders, row(page(orders, 4), 0));
        label(detail.findViewById(R.id.button_layout), "评价").performClick();
        EvaluateForOrderActivity_ review = nextScreen(detail, EvaluateForOrderActivity_.class);
        RecyclerView list = review.findViewById(R.id.evalute_list);
        for (int i = 0; i < 3; i++) {
            // row waits until the adapter holds item i and lays the list out, so the view holder
            // for that position exists.
            View item = row(list, i);
            ((RatingBar) item.findViewById(R.id.star_num)).setRating(i + 3);
            // Items 0, 1 and 2 get ratings 3, 4 and 5 and texts ending in 0, 1 and 2, so each
            // review is told apart.
            type(item, "很好" + i);
        }
        click(review, R.id.bt_submit);
        assertEquals("评价成功", toastAfter(null));
        // A successful submit is expected to close the review screen.
        assertTrue(review.isFinishing());
        // State 5 is expected once all three items are reviewed.
        assertEquals(5, state(order));
        // The finished reviews list holds one comment per item, hence three.
        JSONArray done = call("userApi/myInfo/myEvaluate.json", q("state=2")).getJSONArray("commentList");
        assertEquals(3, done.size());

        new android.app.Instrumentation().callActivityOnResume(detail);   // back on the order's page
        // After the resume the page reloads; the wait ends once the completed state text is shown.
        waitFor(() -> "已完成".equals(text(detail.getWindow().getDecorView(), R.id.tv_order_state)));
        label(detail.findViewById(R.id.button_layout), "删除订单").performClick();
        answer(true);
        assertEquals("删除成功!", toastAfter("评价成功"));
        assertTrue(detail.isFinishing());
        // With the order deleted, the all-states list of this user is expected to be empty.
        assertTrue(call("userApi/myInfo/myOrderList.json", q("state=0")).getJSONArray("object").isEmpty());
    }

    /** The list's buttons follow each order's state (one item reviews on the single screen), and each state lands in its own tab only. */
    @Test
    public void eachStateOffersItsActionsInItsTab() {
        TnIndexActivity main = mineTab();
        // Built in this order: unpaid, paid, shipped, then received; each sn is kept to match the
        // single-state tabs later, sn[0] to tab 1 and so on.
        String[] sn = {order(11).getString("sn"), paid(order(11)).getString("sn"), shipped(paid(order(11))).getString("sn"),
                received(order(11)).getString("sn")};
        // A fifth order, cancelled at once through the backend, gives the closed state.
        String closed = order(11).getString("id");
        call("userApi/myInfo/cancleShopOrder.json", q("id=" + closed));
        // The all-orders button opens the list without choosing a state, on tab 0.
        click(main, R.id.bt_all_orders);
        MallOrdersActivity orders = nextScreen(main, MallOrdersActivity.class);
        View all = page(orders, 0);
        // Rows come newest first: the closed order, made last, is row 0, and the unpaid one, made
        // first, is row 4.
        String[][] expected = {{"交易关闭", "[删除订单]"}, {"待评价", "[查看物流, 评价]"}, {"待收货", "[联系客服, 查看物流, 确认收货]"},
                {"待发货", "[联系客服, 提醒发货]"}, {"待付款", "[联系客服, 取消订单, 支付]"}};
        // Waits until all five rows are loaded before the loop, so no row is read from a
        // half-filled list.
        row(all, 4);
        for (int i = 0; i < 5; i++) {
            View row = row(all, i);
            assertEquals(expected[i][0], text(row, R.id.tv_status));
            assertEquals(expected[i][1], labels(row.findViewById(R.id.button_layout)).toString());
        }
        // This order holds one item, so review goes to the single-review screen rather than the
        // per-item one used above.
        label(row(all, 1), "评价").performClick();   // one item: the single review screen
        Intent review = next(orders);
        assertEquals(PublishCommentActivity.class.getName(), review.getComponent().getClassName());
        // The review screen is asked for with type 1.
        assertEquals(1, review.getIntExtra("type", 0));
        // Tabs 1 to 4 each hold exactly one order, the one of that state; the closed order appears
        // in none of them.
        for (int tab = 1; tab <= 4; tab++) {
            View page = page(orders, tab);
            assertEquals(sn[tab - 1], text(row(page, 0), R.id.tv_order_number));
            assertEquals(1, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        }
    }

    /** A cancelled order leaves the unpaid tab; a cancel the backend refuses (paid meanwhile) shows its message. */
    @Test
    public void cancelledOrderLeavesUnpaidTabAndARefusalIsShown() {
        TnIndexActivity main = mineTab();
        // The older order; the newer one made next sits above it at row 0.
        JSONObject stale = order(21);
        order(11);
        MallOrdersActivity orders = mallOrders(main, 0);
        View unpaid = page(orders, 1);
        RecyclerView list = unpaid.findViewById(R.id.recyclerView);
        // Waits for both rows, so that row 0 is known to be the newer order.
        row(unpaid, 1);
        label(row(unpaid, 0), "取消订单").performClick();
        answer(true);
        assertEquals("取消成功!", toastAfter(null));
        // The list shrinks from two rows to one once the cancel is applied.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(stale.getString("sn"), text(row(unpaid, 0), R.id.tv_order_number));
        // The cancelled order stays in the all-states list and is expected to report state 6.
        assertEquals(6, call("userApi/myInfo/myOrderList.json", q("state=0")).getJSONArray("object").getJSONObject(0).getIntValue("state"));

        // The page of the remaining order is opened while it is still unpaid.
        OrderDetailsActivity detail = detail(orders, row(unpaid, 0));
        // Paying behind the open page leaves its cancel button on screen although the backend no
        // longer allows a cancel.
        paid(stale);
        label(detail.findViewById(R.id.button_layout), "取消订单").performClick();
        answer(true);
        assertEquals("只能取消待付款的订单", toastAfter("取消成功!"));
        // The refused cancel leaves the order paid, state 2.
        assertEquals(2, state(stale));
    }

    /** An unpaid appointment from the mine tab: its page shows it and cancels it; the list pays or deletes it. */
    @Test
    public void appointmentIsCancelledFromItsPageThenDeleted() {
        TnIndexActivity main = mineTab();
        String id = appointment();
        // Position 0 of the other orders row opens the appointment orders.
        BookingDoctorOrderActivity orders = other(main, 0, BookingDoctorOrderActivity.class);
        View unpaid = page(orders, 1);
        View row = row(unpaid, 0);
        assertEquals("[私信, 取消订单, 支付]", labels(row.findViewById(R.id.button_layout)).toString());
        label(row, "支付").performClick();
        // Paying from the list asks for a confirmation first.
        answer(true);
        Intent pay = next(orders);
        assertEquals(AppointmentPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen is asked for with the appointment's id as orderId.
        assertEquals(id, pay.getStringExtra("orderId"));

        row.findViewById(R.id.tv_item_layout).performClick();
        BookingOrderDetailsActivity detail = nextScreen(orders, BookingOrderDetailsActivity.class);
        View d = detail.getWindow().getDecorView();
        waitFor(() -> "待付款".equals(text(d, R.id.tv_status)));
        // The expected name is that of doctor 1, whom appointment() books.
        assertEquals("王静", text(d, R.id.tv_doctor_name));
        label(d.findViewById(R.id.button_layout), "取消订单").performClick();
        answer(true);
        assertEquals("取消成功!", toastAfter(null));
        waitFor(() -> "已取消".equals(text(d, R.id.tv_status)));
        // State 7 after a cancel, the same value the cancelled inquiry reports further down.
        assertEquals(7, call("userApi/myInfo/AppointmentOrderDetail.json", q("id=" + id)).getIntValue("orderState"));

        // The unpaid list does not follow a cancel made on the detail page; a pull-to-refresh
        // reloads it before the wait for an empty list.
        refresh(unpaid);
        waitFor(() -> ((RecyclerView) find(unpaid, RecyclerView.class)).getAdapter().getItemCount() == 0);
        // Tab 7 holds the cancelled appointments, which only offer deletion.
        View cancelled = row(page(orders, 7), 0);
        assertEquals("[删除订单]", labels(cancelled.findViewById(R.id.button_layout)).toString());
        label(cancelled, "删除订单").performClick();
        answer(true);
        assertEquals("删除成功!", toastAfter("取消成功!"));
        assertTrue(call("userApi/myInfo/appointmentOrderList.json", q("state=0")).getJSONArray("object").isEmpty());
    }

    /** A paid appointment waits for the doctor: it offers a reminder and a chat, and cancelled it is refunded and leaves its tab. */
    @Test
    public void paidAppointmentOffersAReminderAndIsRefundedWhenCancelled() {
        TnIndexActivity main = mineTab();
        topUp(100);
        String id = appointment();
        // payType 3 with the pay password pays from the wallet the top-up filled.
        call("api/paymeny/appointmentPay.json", q("payType=3&payPwd=" + PWD + "&orderId=" + id));
        BookingDoctorOrderActivity orders = other(main, 0, BookingDoctorOrderActivity.class);
        // A paid appointment waits on tab 2.
        View waiting = page(orders, 2);
        View row = row(waiting, 0);
        assertEquals("[设置提醒, 取消订单, 私信]", labels(row.findViewById(R.id.button_layout)).toString());
        label(row, "设置提醒").performClick();
        answer(true);
        assertEquals("设置成功，预约时间前10分钟提醒!", toastAfter(null));
        // The reminder is stored on the appointment as remind = 1.
        assertEquals(1, call("userApi/myInfo/AppointmentOrderDetail.json", q("id=" + id)).getIntValue("remind"));
        // The row is looked up again, as the list may rebind its rows after the reminder.
        label(row(waiting, 0), "私信").performClick();
        Intent chat = next(orders);
        assertEquals(P2PChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the doctor's chat account that the backend reports for this
        // appointment.
        assertEquals(call("userApi/myInfo/AppointmentOrderDetail.json", q("id=" + id)).getString("doctorIm"), chat.getStringExtra(P2PChatActivity.EXTRA_ACCOUNT));
        label(row(waiting, 0), "取消订单").performClick();
        answer(true);
        assertEquals("取消成功!", toastAfter("设置成功，预约时间前10分钟提醒!"));
        waitFor(() -> ((RecyclerView) find(waiting, RecyclerView.class)).getAdapter().getItemCount() == 0);
        // The balance is back at the 100 topped up, so the whole price was refunded.
        assertEquals(100.0, call("userApi/home/selectBlance.json", q("")).getDoubleValue("object"), 0.001);
    }

    /** Once its session is over an appointment waits for its review: reviewed from the list, then booked again. */
    @Test
    public void servedAppointmentIsReviewedThenBookedAgain() {
        TnIndexActivity main = mineTab();
        topUp(100);
        String id = appointment();
        call("api/paymeny/appointmentPay.json", q("payType=3&payPwd=" + PWD + "&orderId=" + id));
        server.advance(TimeUnit.DAYS.toMillis(7));   // past the booked time and its session
        BookingDoctorOrderActivity orders = other(main, 0, BookingDoctorOrderActivity.class);
        // Tab 5 holds appointments waiting for a review.
        View row = row(page(orders, 5), 0);
        assertEquals("[再次提问, 评价]", labels(row.findViewById(R.id.button_layout)).toString());
        label(row, "评价").performClick();
        PublishCommentActivity review = nextScreen(orders, PublishCommentActivity.class);
        ((RatingBar) review.findViewById(R.id.star_num)).setRating(4);
        type(review, R.id.ed_comment, "很耐心");
        click(review, R.id.bt_publish);
        assertEquals("发布评价成功", toastAfter(null));
        // State 6 is expected once the review is published.
        assertEquals(6, call("userApi/myInfo/AppointmentOrderDetail.json", q("id=" + id)).getIntValue("orderState"));

        // Tab 6 holds the finished appointments; a refresh brings in the one just reviewed.
        View done = page(orders, 6);
        refresh(done);
        // Finished rows offer booking again, where the row waiting for review offered asking
        // again.
        label(row(done, 0), "再次预约").performClick();
        answer(true);
        Intent again = next(orders);
        assertEquals(BookingConsultActivity.class.getName(), again.getComponent().getClassName());
        // The booking screen is asked for with doctor 1, the doctor appointment() used.
        assertEquals(1, again.getLongExtra("doctorId", 0));
    }

    /** An inquiry answered and over waits in the review centre, which reviews its doctor. */
    @Test
    public void answeredInquiryIsReviewedFromTheReviewCentre() {
        TnIndexActivity main = mineTab();
        // The top-up equals the 20 the inquiry costs, which the wallet then pays.
        topUp(20);
        String id = call("userApi/home/addRewardOrder.json", q("classifyId=1&orderMoney=20&answerWay=2&title=Sleepless&desc=Cannot+sleep")).getString("id");
        call("api/paymeny/rewardPay.json", q("payType=3&payPwd=" + PWD + "&orderId=" + id));
        // Thirty minutes give the backend time to answer the inquiry and end it.
        server.advance(TimeUnit.MINUTES.toMillis(30));
        // The doctor's name is read after the time advance, as the doctor is only set once the
        // inquiry is answered.
        String doctor = call("userApi/myInfo/rewardOrderDetail.json", q("id=" + id)).getString("doctorName");
        // Position 4 of the function grid opens the review centre.
        row((RecyclerView) main.findViewById(R.id.rv_function), 4).performClick();
        AssessmentCenterActivity centre = nextScreen(main, AssessmentCenterActivity.class);
        View row = row(page(centre, 0), 0);
        assertEquals(doctor, text(row, R.id.tv_doctor_name));
        assertEquals("Sleepless", text(row, R.id.tv_details));
        row.findViewById(R.id.bt_appraise).performClick();
        PublishCommentActivity review = nextScreen(centre, PublishCommentActivity.class);
        ((RatingBar) review.findViewById(R.id.star_num)).setRating(5);
        click(review, R.id.bt_publish);
        assertEquals("发布评价成功", toastAfter(null));
        // State 6 after the review, as for appointments.
        assertEquals(6, call("userApi/myInfo/rewardOrderDetail.json", q("id=" + id)).getIntValue("orderState"));
    }

    /** An unpaid inquiry's page shows when it closes, half an hour after it was made; then it is closed. */
    @Test
    public void unpaidInquiryClosesAtItsCloseTime() throws java.text.ParseException {
        TnIndexActivity main = mineTab();
        String id = call("userApi/home/addRewardOrder.json", q("classifyId=1&orderMoney=20&answerWay=2&title=Sleepless&desc=Cannot+sleep")).getString("id");
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The close time is buyTime plus thirty minutes in the same pattern: 10:05:00 bought gives
        // 10:35:00.
        String close = f.format(f.parse(call("userApi/myInfo/rewardOrderDetail.json", q("id=" + id)).getString("buyTime")).getTime() + TimeUnit.MINUTES.toMillis(30));
        QuicklyInquireOrderActivity orders = other(main, 1, QuicklyInquireOrderActivity.class);
        row(page(orders, 1), 0).findViewById(R.id.item_layout).performClick();
        LineItemActivity detail = nextScreen(orders, LineItemActivity.class);
        View d = detail.getWindow().getDecorView();
        waitFor(() -> "待付款".equals(text(d, R.id.tv_status)));
        answered();   // both first requests (onCreate, onResume): no late reply undoes the closed state
        assertEquals(close + "自动关闭", text(d, R.id.tv_close_time));
        // Moving thirty more minutes passes the close time; the resume makes the page load the
        // order again.
        server.advance(TimeUnit.MINUTES.toMillis(30));
        new android.app.Instrumentation().callActivityOnResume(detail);
        waitFor(() -> "已取消".equals(text(d, R.id.tv_status)));
    }

    /** An unpaid inquiry from the mine tab opens its page, which cancels it; it moves to the cancelled tab. */
    @Test
    public void inquiryIsCancelledFromItsPage() {
        TnIndexActivity main = mineTab();
        String id = call("userApi/home/addRewardOrder.json", q("classifyId=1&orderMoney=20&answerWay=2&title=Sleepless&desc=Cannot+sleep")).getString("id");
        QuicklyInquireOrderActivity orders = other(main, 1, QuicklyInquireOrderActivity.class);
        // Tab 1 lists unpaid inquiries, which offer cancel and pay.
        View row = row(page(orders, 1), 0);
        assertEquals("[取消订单, 支付]", labels(row.findViewById(R.id.button_layout)).toString());
        row.findViewById(R.id.item_layout).performClick();
        LineItemActivity detail = nextScreen(orders, LineItemActivity.class);
        View d = detail.getWindow().getDecorView();
        // Waits for the title, so the page has loaded before its cancel button is tapped.
        waitFor(() -> "Sleepless".equals(text(d, R.id.tv_title)));
        label(d, "取消订单").performClick();
        answer(true);
        assertEquals("取消成功!", toastAfter(null));
        // The cancel button disappears once the page shows the cancelled order.
        waitFor(() -> withText(d, "取消订单") == null);
        // State 7 after the cancel.
        assertEquals(7, call("userApi/myInfo/rewardOrderDetail.json", q("id=" + id)).getIntValue("orderState"));
        // Tab 7 lists the cancelled inquiries, which only offer deletion.
        assertEquals("[删除订单]", labels(row(page(orders, 7), 0).findViewById(R.id.button_layout)).toString());
    }

    /** An unpaid course order is cancelled from the list; a bought course sits in the paid tab and opens its course. */
    @Test
    public void courseOrderIsCancelledAndABoughtCourseOpens() {
        TnIndexActivity main = mineTab();
        call("userApi/college/addCourseOrder.json", q("courseId=301"));
        call("userApi/college/addCourseOrder.json", q("courseId=302"));   // free: paid at once
        CurriculumOrderActivity orders = other(main, 2, CurriculumOrderActivity.class);
        // Unlike the other lists, the course orders open with the unpaid ones on tab 0.
        View unpaid = page(orders, 0);
        View row = row(unpaid, 0);
        // The unpaid row is course 301, since 302 was paid at once.
        assertEquals("情绪管理七日课", text(row, R.id.tv_commodity_name));
        row.findViewById(R.id.bt_close).performClick();
        assertEquals("取消成功", toastAfter(null));
        waitFor(() -> ((RecyclerView) find(unpaid, RecyclerView.class)).getAdapter().getItemCount() == 0);
        // The unpaid course list of the backend is empty after the cancel.
        assertTrue(call("userApi/myInfo/courseOrderList.json", q("state=1")).getJSONArray("object").isEmpty());
        // The bought course sits on tab 1.
        View bought = row(page(orders, 1), 0);
        assertEquals("已支付", text(bought, R.id.tv_state));
        bought.findViewById(R.id.item_layout).performClick();
        Intent course = next(orders);
        assertEquals(CurriculumDetailsActivity.class.getName(), course.getComponent().getClassName());
        // The course screen is asked for with course 302, the one bought.
        assertEquals(302, course.getIntExtra("course_id", 0));
    }

    /** A prescription waits in 待处理 until the doctor decides; decided, it opens its detail with the decision. */
    @Test
    public void prescriptionWaitsForTheDoctorThenOpensItsDecision() {
        TnIndexActivity main = mineTab();
        // Sex 1 and no allergy: a request the doctor and then the platform pass.
        askPrescription(1, 2);
        MyRecipeActivity recipes = other(main, 3, MyRecipeActivity.class);
        // Tab 1 lists requests still waiting for a decision.
        View pending = page(recipes, 1);
        assertEquals("待处理", text(row(pending, 0), R.id.tv_check_state));
        server.advance(TimeUnit.MINUTES.toMillis(20));   // the doctor, then the platform, decide
        // Tab 3 lists decided requests.
        View row = row(page(recipes, 3), 0);
        assertEquals("已处理", text(row, R.id.tv_check_state));
        assertEquals("华药佐匹克隆片", text(row, R.id.tv_commodity_name));
        // The pending list still shows the old row until it is refreshed.
        refresh(pending);
        waitFor(() -> ((RecyclerView) find(pending, RecyclerView.class)).getAdapter().getItemCount() == 0);
        row.findViewById(R.id.item_layout).performClick();
        CheckRecipeActivity detail = nextScreen(recipes, CheckRecipeActivity.class);
        View d = detail.getWindow().getDecorView();
        // The wait for the platform's result ensures the page has loaded before the doctor's
        // result is read.
        waitFor(() -> "平台已通过".equals(text(d, R.id.tv_state_describe)));
        assertEquals("张明远", text(d, R.id.tv_doctor_name));
        assertEquals("医生已通过", text(d, R.id.tv_doctor_result));
    }

    /** A rejected prescription is asked for again on the form, filled in as it was: a man's request stays a man's. */
    @Test
    public void aRejectedPrescriptionIsReappliedForWithItsGender() {
        TnIndexActivity main = mineTab();
        // Sex 2 with an allergy, which the doctor refuses.
        askPrescription(2, 1);
        server.advance(TimeUnit.MINUTES.toMillis(10));   // the doctor refuses it: allergic
        MyRecipeActivity recipes = other(main, 3, MyRecipeActivity.class);
        // The refused request shows among the decided ones on tab 3.
        row(page(recipes, 3), 0).findViewById(R.id.item_layout).performClick();
        CheckRecipeActivity detail = nextScreen(recipes, CheckRecipeActivity.class);
        // The reapply button is waited for, as it shows only once the page has loaded the refusal.
        waitFor(() -> detail.findViewById(R.id.bt_reapply).getVisibility() == View.VISIBLE);
        click(detail, R.id.bt_reapply);
        PrescribeActivity_ form = nextScreen(detail, PrescribeActivity_.class);
        View gender = form.findViewById(R.id.radio_gender);
        // The form is expected to check the gender sent with the earlier request, here 男, and to
        // leave the other button unchecked.
        assertTrue(((RadioButton) withText(gender, "男")).isChecked());
        assertFalse(((RadioButton) withText(gender, "女")).isChecked());
    }

    /** Puts the prescription commodity in the cart and asks doctor 3 for it: sex 1 or 2, allergy 1 (yes) or 2 (no). */
    private void askPrescription(int sex, int allergy) {
        // Adds specification 41 to the cart first, since the request is made for a cart row.
        call("userApi/shop/addShopCar.json", q("productDetailId=41&amount=1"));
        // Reads the id of the first row of the type 2 cart list, which is taken to be the row just
        // added.
        String cart = call("userApi/shopCar/carList.json", q("type=2")).getJSONArray("object").getJSONObject(0).getString("id");
        // Asks doctor 3 for that cart row, passing the given sex and allergy answer.
        call("userApi/shopCar/addPrescribe.json", q("shopCarId=" + cart + "&doctorId=3&userName=Li&age=30&sex=" + sex + "&conditionDesc=insomnia&allergy=" + allergy));
    }
}
