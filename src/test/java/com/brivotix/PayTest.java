/*
 * Drives the app's payment screens under Robolectric against the test backend, then reads balances
 * and order states back from the backend to see what each payment did. Each test signs a user in
 * through signIn, which stores the token in auth, and later backend calls build their query with q
 * so they act as that user. Alipay and WeChat outcomes come from the static flags PayTask.testPaid
 * and WXAPIFactory.testPaid, which tests set before confirming when a payment should succeed.
 * resetPay clears those flags and Constant.select_tab after each test. Wallet tests first top up
 * 100 yuan with topUp and check what is left.
 */
package com.brivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.academy.AcknowledgmentOrderActivity;
import com.brivotix.activity.academy.CurriculumDetailsActivity;
import com.brivotix.activity.account.FinancialDetailsActivity;
import com.brivotix.activity.account.ForgetPayPwActivity_1;
import com.brivotix.activity.account.ForgetPayPwActivity_2;
import com.brivotix.activity.account.SetPayPasswordActivity;
import com.brivotix.activity.mine.order.BookingOrderDetailsActivity;
import com.brivotix.activity.mine.order.CurriculumOrderActivity;
import com.brivotix.activity.mine.order.LineItemActivity;
import com.brivotix.activity.mine.order.OrderDetailsActivity;
import com.brivotix.activity.pay.AppointmentPayActivity;
import com.brivotix.activity.pay.CurriculumrPayActivity;
import com.brivotix.activity.pay.PayFailureActivity;
import com.brivotix.activity.pay.QuicklyInquirePayActivity;
import com.brivotix.activity.pay.RechargeActivity;
import com.brivotix.activity.pay.ShoppCarPayActivity;
import com.brivotix.activity.pay.pay_sesult.BookingDoctorPayResultActivity;
import com.brivotix.activity.pay.pay_sesult.CurriculumrPayResultActivity;
import com.brivotix.activity.pay.pay_sesult.QuicklyInquirePayResultActivity;
import com.brivotix.activity.pay.pay_sesult.RechargePayResultActivity;
import com.brivotix.activity.pay.pay_sesult.ShoppCarPayResultActivity;
import com.brivotix.util.Constant;
import com.brivotix.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import backend.BackendServer;

/** Paying appointments, inquiries, shop orders and courses, topping up the wallet, the pay password. */
public class PayTest extends AppTest {
    /**
     * PWD is the pay password signIn(true) registers, and the one SetPayPasswordActivity is given
     * when the user has none.
     */
    private static final String PHONE = "13900000001", PWD = "135790";
    /**
     * Token from loggedIn, set by signIn; q prepends it, so a query built before signIn carries
     * authentication=null.
     */
    private String auth;

    /**
     * The payment flags and the selected tab are static, so without this reset a test that marks
     * Alipay or WeChat paid, or moves to the mall tab, would change the outcome of the next test.
     */
    @After
    public void resetPay() {
        PayTask.testPaid = false;
        WXAPIFactory.testPaid = false;
        Constant.select_tab = 0;
    }

    /** An unpaid appointment paid from its order page with the wallet and the pay password. */
    @Test
    public void appointmentPaidFromWallet() {
        signIn(true);
        topUp("100");
        // Takes the last day the doctor offers and, below, that day's first time slot, so the
        // booking falls on a day the backend lists.
        JSONArray days = call("userApi/home/doctorApointmentTime.json", "id=1").getJSONArray("object");
        JSONObject day = days.getJSONObject(days.size() - 1);
        // The date and the time are joined by a space, so enc URL-encodes them before they go into
        // the query string.
        String id = call("userApi/home/addAppointment.json", q("doctorId=1&serviceId=11&consultNum=1&userName=Li&userAge=30"
                + "&userSex=1&questionType=1&desc=sleep&serviceTime=" + enc(day.getString("date") + " " + day.getJSONArray("timeList").get(0)))).getString("id");
        Activity detail = open(screen(BookingOrderDetailsActivity.class).putExtra("id", Integer.parseInt(id)));
        clickText(detail, "支付");
        answer(true);
        AppointmentPayActivity pay = nextScreen(detail, AppointmentPayActivity.class);
        enterPwd(PWD);   // the price is checked again on opening, then the pay password is asked
        nextScreen(pay, BookingDoctorPayResultActivity.class);
        // 100 topped up and 71 left means the appointment cost 29; orderState 2 is the paid state
        // the other order checks expect too.
        assertEquals(71.0, balance(), 0.001);
        assertEquals(2, call("userApi/myInfo/AppointmentOrderDetail.json", q("id=" + id)).getIntValue("orderState"));
    }

    /** An inquiry paid by Alipay (set paid); its result page leads to the order. */
    @Test
    public void inquiryPaidByAlipay() {
        signIn(false);
        String id = inquiry();
        QuicklyInquirePayActivity pay = inquiryPayScreen(id);
        click(pay, R.id.check_zfb);
        PayTask.testPaid = true;
        click(pay, R.id.bt_confirm);
        QuicklyInquirePayResultActivity result = nextScreen(pay, QuicklyInquirePayResultActivity.class);
        assertEquals(2, call("userApi/myInfo/rewardOrderDetail.json", q("id=" + id)).getIntValue("orderState"));
        click(result, R.id.bt_look_order);
        Intent order = next(result);
        assertEquals(LineItemActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(Integer.parseInt(id), order.getIntExtra("id", 0));
    }

    /** A shop order paid from its order page with the wallet; "keep shopping" returns to the mall tab. */
    @Test
    public void shopOrderPaidThenBackToMall() {
        signIn(true);
        // The main screen is built before the payment so the test can later see whether its mall
        // tab became selected.
        ActivityController<TnIndexActivity> main = Robolectric.buildActivity(TnIndexActivity.class).setup();
        topUp("100");
        String address = call("userApi/myInfo/addAddress.json", q("userName=Li&phone=" + PHONE + "&area=A&address=B")).getString("id");
        String id = call("userApi/shop/addOrder.json", q("addressId=" + address + "&productDetailId=11&buyNum=1")).getString("id");
        Activity detail = open(screen(OrderDetailsActivity.class).putExtra("id", Integer.parseInt(id)));
        clickText(detail, "支付");
        ShoppCarPayActivity pay = nextScreen(detail, ShoppCarPayActivity.class);
        enterPwd(PWD);
        ShoppCarPayResultActivity result = nextScreen(pay, ShoppCarPayResultActivity.class);
        assertEquals(24.0, balance(), 0.001);   // 68 + 8 postage
        assertEquals(2, call("userApi/myInfo/myOrderDetail.json", q("id=" + id)).getIntValue("state"));
        // Right after paying the mall tab is not selected; it is only selected once main passes
        // through pause and resume after bt_questions closes the result screen, so the switch is
        // picked up on resume, not by the click.
        assertFalse(main.get().findViewById(R.id.tab_mall).isSelected());
        click(result, R.id.bt_questions);
        assertTrue(result.isFinishing());
        main.pause().resume();
        assertTrue(main.get().findViewById(R.id.tab_mall).isSelected());
    }

    /** A paid course bought by Alipay (set paid) from its page; a free course is joined with no payment. */
    @Test
    public void courseBoughtAndFreeCourseJoined() {
        signIn(false);
        // Course 301 has to be paid and opens an order screen; course 302 is free and is joined
        // straight from its page.
        CurriculumDetailsActivity paid = course(301);
        click(paid, R.id.bt_buy);
        AcknowledgmentOrderActivity order = nextScreen(paid, AcknowledgmentOrderActivity.class);
        click(order, R.id.check_zfb);
        // Set after choosing Alipay and just before confirming, so the order goes through as paid.
        PayTask.testPaid = true;
        click(order, R.id.bt_confirm);
        nextScreen(order, CurriculumrPayResultActivity.class);
        assertEquals(1, call("userApi/college/courseDetail.json", q("id=301")).getIntValue("buyState"));

        CurriculumDetailsActivity free = course(302);
        // Captured before the click so the check looks at the toast this click produces, not one
        // left from the purchase above.
        String before = ShadowToast.getTextOfLatestToast();
        click(free, R.id.bt_buy);
        assertEquals("参加成功", toastAfter(before));
        // Joining the free course opens no screen at all.
        assertNull(shadowOf(free).getNextStartedActivity());
        assertEquals(1, call("userApi/college/courseDetail.json", q("id=302")).getIntValue("buyState"));
    }

    /** A top-up from the mine tab by WeChat (set paid), its result page, then the statement. */
    @Test
    public void walletToppedUpByWeChat() {
        signIn(false);
        TnIndexActivity main = launch();
        click(main, R.id.tab_mine);
        click(main, R.id.bt_recharge);
        RechargeActivity recharge = nextScreen(main, RechargeActivity.class);
        type(recharge, R.id.ed_money, "50");
        // Set before confirming so the WeChat answer counts as paid; the flow passes through
        // WXPayEntryActivity before the result screen.
        WXAPIFactory.testPaid = true;
        click(recharge, R.id.bt_confirm);   // WeChat is the default
        WXPayEntryActivity wechat = nextScreen(recharge, WXPayEntryActivity.class);
        RechargePayResultActivity done = nextScreen(wechat, RechargePayResultActivity.class);
        // The recharge screen is already closing once the result shows, so going back does not
        // return to the amount form.
        assertTrue(recharge.isFinishing());
        assertEquals(50.0, balance(), 0.001);
        click(done, R.id.bt_look_order);
        FinancialDetailsActivity statement = nextScreen(done, FinancialDetailsActivity.class);
        RecyclerView list = statement.findViewById(R.id.financial_details_list);
        // Exactly one row is expected, the top-up just made, since this user was signed in without
        // a top-up.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("钱包充值", text(list.getChildAt(0), R.id.buy_curriculum));
        assertTrue(text(list.getChildAt(0), R.id.tv_price).startsWith("+50"));
    }

    /** Code 10013: a wallet payment without a pay password leads to setting one, which then pays. */
    @Test
    public void payPasswordSetOnFirstWalletPayment() {
        // signIn(false) leaves the user with no pay password, which is what makes the backend
        // answer 10013.
        signIn(false);
        topUp("100");
        QuicklyInquirePayActivity pay = inquiryPayScreen(inquiry());
        click(pay, R.id.bt_confirm);
        // Any six digits would do here; with no password set the entry is refused for that reason,
        // not for its value.
        enterPwd("123456");
        answer(true);   // "set the password"
        SetPayPasswordActivity set = nextScreen(pay, SetPayPasswordActivity.class);
        type(set, R.id.ed_password, PWD);
        type(set, R.id.ed_password2, PWD);
        String before = ShadowToast.getTextOfLatestToast();
        click(set, R.id.bt_finish);
        assertEquals("支付密码设置成功", toastAfter(before));
        assertTrue(set.isFinishing());
        // Setting the password took no money: the balance is still the 100 topped up.
        assertEquals(100.0, balance(), 0.001);
        click(pay, R.id.bt_confirm);
        enterPwd(PWD);
        nextScreen(pay, QuicklyInquirePayResultActivity.class);
        // 100 minus the 20-yuan inquiry.
        assertEquals(80.0, balance(), 0.001);
    }

    /** Code 10012: a wrong pay password is refused; "forgot" resets it by SMS code, and the new one pays. */
    @Test
    public void wrongPayPasswordRefusedThenReset() {
        signIn(true);
        topUp("100");
        QuicklyInquirePayActivity pay = inquiryPayScreen(inquiry());
        click(pay, R.id.bt_confirm);
        // Differs from PWD, so the backend refuses it with 10012.
        enterPwd("000000");
        answer(false);   // "forgot the password"
        ForgetPayPwActivity_1 step1 = nextScreen(pay, ForgetPayPwActivity_1.class);
        // The refused attempt left the 100 untouched.
        assertEquals(100.0, balance(), 0.001);
        type(step1, R.id.ed_phone, PHONE);
        String before = ShadowToast.getTextOfLatestToast();
        click(step1, R.id.tv_get_verification);
        assertEquals("验证码发送成功", toastAfter(before));
        // The code is read from the test backend's record of the last code sent to this phone.
        type(step1, R.id.ed_verification, BackendServer.lastCode(PHONE));
        click(step1, R.id.bt_next);
        ForgetPayPwActivity_2 step2 = nextScreen(step1, ForgetPayPwActivity_2.class);
        type(step2, R.id.ed_password, "246810");
        type(step2, R.id.ed_password2, "246810");
        before = ShadowToast.getTextOfLatestToast();
        click(step2, R.id.bt_finish);
        assertEquals("修改成功", toastAfter(before));
        click(pay, R.id.bt_confirm);
        enterPwd("246810");
        nextScreen(pay, QuicklyInquirePayResultActivity.class);
        // Paid with the reset password: 100 minus the 20-yuan inquiry.
        assertEquals(80.0, balance(), 0.001);
    }

    /**
     * The backend refuses a wallet payment above the balance; the order stays unpaid, and paying it from the course
     * orders (CurriculumrPayActivity) by Alipay's unpaid answer opens PayFailureActivity, whose back closes the pay screen.
     */
    @Test
    public void lowBalanceAndUnpaidAlipayRefused() {
        // No top-up here, so the wallet holds 0 and the 99-yuan course cannot be paid from it.
        signIn(true);
        CurriculumDetailsActivity page = course(301);
        click(page, R.id.bt_buy);
        AcknowledgmentOrderActivity order = nextScreen(page, AcknowledgmentOrderActivity.class);
        // Waits until the balance has loaded before confirming.
        waitFor(() -> text(order.getWindow().getDecorView(), R.id.tv_balance).contains("¥"));
        String before = ShadowToast.getTextOfLatestToast();
        click(order, R.id.bt_confirm);   // the wallet is the default
        enterPwd(PWD);
        assertEquals("钱包余额不足", toastAfter(before));

        TnIndexActivity main = launch();
        click(main, R.id.tab_mine);
        row(main.findViewById(R.id.rv_other_order), 2).performClick();   // course orders
        Activity orders = nextScreen(main, CurriculumOrderActivity.class);
        row(orders.findViewById(R.id.curriculum_order_list), 0).findViewById(R.id.bt_payment).performClick();
        CurriculumrPayActivity pay = nextScreen(orders, CurriculumrPayActivity.class);
        assertEquals("¥ 99.0", text(pay.getWindow().getDecorView(), R.id.tv_price));
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.tv_balance).contains("¥"));   // too low: Alipay or WeChat
        click(pay, R.id.check_zfb);
        click(pay, R.id.bt_confirm);
        // PayTask.testPaid is never set in this test and resetPay cleared it, so Alipay answers
        // unpaid and the failure screen opens.
        PayFailureActivity failure = nextScreen(pay, PayFailureActivity.class);
        assertEquals(0, call("userApi/college/courseDetail.json", q("id=301")).getIntValue("buyState"));
        // Neither attempt touched the wallet; it stays at 0.
        assertEquals(0.0, balance(), 0.001);
        click(failure, R.id.bt_back);
        assertTrue(pay.isFinishing());
    }

    /**
     * Signs in as PHONE, keeps the token, and with payPassword true sets PWD as the pay password
     * through the backend.
     */
    private void signIn(boolean payPassword) {
        auth = loggedIn(PHONE).getString("authentication");
        if (payPassword) call("userApi/myInfo/setPayPwd.json", q("payPwd=" + PWD));
    }

    /**
     * Example: with auth "t", q("id=5") gives "authentication=t&id=5"; balance passes an empty
     * query and so sends a trailing ampersand.
     */
    private String q(String query) {
        return "authentication=" + auth + "&" + query;
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the checked exception cannot occur
     * here and is only rethrown unchecked.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An explicit intent for screen class c on the application context, so a test can open a
     * screen with no parent activity.
     */
    private static Intent screen(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /**
     * Reads the wallet balance as a double; the tests compare it within 0.001.
     */
    private double balance() {
        return call("userApi/home/selectBlance.json", q("")).getDoubleValue("object");
    }

    /** Tops the wallet up through the app's recharge screen, by Alipay set paid for this payment alone. */
    private void topUp(String money) {
        RechargeActivity recharge = open(screen(RechargeActivity.class));
        type(recharge, R.id.ed_money, money);
        click(recharge, R.id.check_zfb);
        // Set only for this confirm and cleared at the end, so a later Alipay payment in the same
        // test is unpaid unless that test sets the flag itself.
        PayTask.testPaid = true;
        String before = ShadowToast.getTextOfLatestToast();
        click(recharge, R.id.bt_confirm);
        assertEquals("充值成功", toastAfter(before));
        PayTask.testPaid = false;
    }

    /** An unpaid inquiry of 20 yuan. */
    private String inquiry() {
        // orderMoney=20 is the amount the inquiry payments take from the 100 topped up.
        return call("userApi/home/addRewardOrder.json", q("classifyId=1&orderMoney=20&answerWay=2&title=Sleepless&desc=Cannot+sleep")).getString("id");
    }

    /** The inquiry's order page, its pay button, and the pay screen once it shows the balance. */
    private QuicklyInquirePayActivity inquiryPayScreen(String id) {
        // The order screen takes the id as an int extra named id, so the backend's string id is
        // parsed first.
        Activity detail = open(screen(LineItemActivity.class).putExtra("id", Integer.parseInt(id)));
        clickText(detail, "支付");
        answer(true);
        QuicklyInquirePayActivity pay = nextScreen(detail, QuicklyInquirePayActivity.class);
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.tv_balance).contains("¥"));
        return pay;
    }

    /** A course page once its details are shown. */
    private CurriculumDetailsActivity course(int id) {
        // The course id goes in the course_id extra.
        CurriculumDetailsActivity page = open(screen(CurriculumDetailsActivity.class).putExtra("course_id", id));
        waitFor(() -> !text(page.getWindow().getDecorView(), R.id.tv_buy_pirce).equals("立即参加"));   // the details are shown
        return page;
    }

    /** The list's item at pos, laid out, once the list holds it. */
    private View row(RecyclerView list, int pos) {
        // Waits until the adapter exists and holds more than pos items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos);
        // RecyclerView only binds views for rows it lays out, so the list is measured and laid out
        // at a fixed 1080 by 4000; otherwise findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Waits for a view showing the label, then taps it; the order pages are tapped by their 支付
     * text.
     */
    private void clickText(Activity a, String label) {
        waitForText(a, label).performClick();
    }
}
