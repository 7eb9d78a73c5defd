/*
 * Drives the message centre end to end under Robolectric. Each test logs in with one phone number,
 * then sets up server and SDK state directly: paid orders, incoming IM messages and an advanced
 * server clock. It then opens the screens the way a user would and checks which screen and extras
 * a tap launches. The helpers build the paid orders: paidAppointment and paidReward each create an
 * order and pass it to paid, which requests payment and then posts the pay notify, all before any
 * screen opens. Where it can, a test checks the screens against entries fetched by notices rather
 * than against fixed text.
 */
package com.brivotix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.massage.MessageActivity;
import com.brivotix.activity.massage.SystemMessageActivity;
import com.brivotix.activity.massage.SystemNewDetailActivity;
import com.brivotix.activity.mine.order.BookingOrderDetailsActivity;
import com.brivotix.activity.mine.order.DiscountCouponActivity;
import com.brivotix.activity.mine.order.LineItemActivity;
import com.brivotix.util.Constant;
import com.netease.nim.uikit.business.session.P2PChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

/** The message centre and its notices, IM conversations, a tapped push notification. */
public class MessageTest extends AppTest {
    /**
     * Every test in the class logs in with this one number.
     */
    private static final String PHONE = "13900000044";

    @Test
    public void messageCentreShowsLatestNoticeAndOpensIt() {
        loggedIn(PHONE);
        MessageActivity centre = openCentre();
        JSONObject latest = notices().getJSONObject(0);
        // The centre fills tv_name after it opens, so the check is polled with waitFor rather than
        // asserted at once; index 0 of notices() is taken as the newest notice.
        waitFor(() -> latest.getString("title").equals(text(centre.getWindow().getDecorView(), R.id.tv_name)));
        click(centre, R.id.bt_system_massage);
        SystemMessageActivity list = nextScreen(centre, SystemMessageActivity.class);
        // The list row is found by the title text, so the tap lands on whichever row the adapter
        // bound to that notice.
        tap(waitForText(list, "欢迎加入"));
        SystemNewDetailActivity detail = nextScreen(list, SystemNewDetailActivity.class);
        waitFor(() -> "欢迎加入".equals(text(detail.getWindow().getDecorView(), R.id.tv_title)));
        // The body is trimmed before the comparison, so leading or trailing whitespace on the
        // screen does not fail the test.
        assertEquals("感谢注册，祝您身心愉快", text(detail.getWindow().getDecorView(), R.id.tv_context).trim());
    }

    /** Notice kinds 1 system, 2 appointment, 3 inquiry, 4 coupon each open their own screen with their own id. */
    @Test
    public void eachNoticeKindOpensItsOwnScreen() {
        loggedIn(PHONE);
        // Both orders are paid before the centre opens, so that kinds 2 and 3 have notices in the
        // list with known order ids.
        int appointment = paidAppointment(), reward = paidReward();
        MessageActivity centre = openCentre();
        click(centre, R.id.bt_system_massage);
        SystemMessageActivity list = nextScreen(centre, SystemMessageActivity.class);
        JSONArray all = notices();
        // Each entry pairs a bizType with the screen class its notice must open.
        Object[][] kinds = {{1, SystemNewDetailActivity.class}, {2, BookingOrderDetailsActivity.class},
                {3, LineItemActivity.class}, {4, DiscountCouponActivity.class}};
        for (Object[] k : kinds) {
            int at = 0;
            // The loop keeps the last index whose bizType matches, e.g. bizTypes [1,2,1,4,3] and
            // kind 1 give at = 2; if no notice matches, at stays 0 and the first notice is used.
            for (int i = 0; i < all.size(); i++) if (all.getJSONObject(i).getIntValue("bizType") == (int) k[0]) at = i;
            JSONObject n = all.getJSONObject(at);
            ((RecyclerView) list.findViewById(R.id.recyclerView)).scrollToPosition(at);
            tap(waitForText(list, n.getString("title")));
            Intent opened = next(list);
            assertEquals(((Class<?>) k[1]).getName(), opened.getComponent().getClassName());
            // The expected id is the notice's own id for kind 1, the appointment order id for 2
            // and the reward order id for 3; kind 4 expects 0, which getIntExtra also returns when
            // no id extra is set.
            int expected = (int) k[0] == 1 ? n.getIntValue("id") : (int) k[0] == 2 ? appointment : (int) k[0] == 3 ? reward : 0;
            assertEquals(expected, opened.getIntExtra("id", 0));
        }
    }

    @Test
    public void conversationsListTheImContactsAndOpenTheChat() {
        loggedIn(PHONE);
        // An incoming P2P message from account doctor1 is handed to the message service, so the
        // centre's conversation list has an entry with this text.
        NIMClient.getService(MsgService.class).receiveMessage(new IMMessage("doctor1", SessionTypeEnum.P2P, "doctor1", "您好，今天感觉怎么样？"));
        MessageActivity centre = openCentre();
        tap(waitForText(centre, "您好，今天感觉怎么样？"));
        Intent chat = next(centre);
        assertEquals(P2PChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must be opened for the sender's account, taken from the message's session id.
        assertEquals("doctor1", chat.getStringExtra(P2PChatActivity.EXTRA_ACCOUNT));
    }

    /** While a paid inquiry's chat is on, its doctor's conversation shows the minutes left and opens the paid chat. */
    @Test
    public void anInquiryUnderWayShowsItsMinutesLeftOnItsConversation() {
        loggedIn(PHONE);
        paidReward();
        server.advance(TimeUnit.MINUTES.toMillis(2));   // the doctor takes it and answers: 28 of its 30 minutes are left
        // The doctor's IM account is read from the first entry of serviceNewList, which the test
        // takes to be the reward order just paid.
        String im = call("userApi/home/serviceNewList.json", "authentication=" + auth()).getJSONArray("object").getJSONObject(0).getString("doctorIm");
        NIMClient.getService(MsgService.class).receiveMessage(new IMMessage(im, SessionTypeEnum.P2P, im, "请说说您的睡眠情况"));
        MessageActivity centre = openCentre();
        View tag = waitForText(centre, "(剩余27分钟)");
        tap(tag);
        Intent chat = next(centre);
        assertEquals(im, chat.getStringExtra(P2PChatActivity.EXTRA_ACCOUNT));
        // The paid chat is told apart by EXTRA_MODE 100; a plain chat would give the default 0.
        assertEquals(100, chat.getIntExtra(P2PChatActivity.EXTRA_MODE, 0));
    }

    /** The push SDK delivers a tapped notification as the NOTIFICATION_OPENED broadcast; each bizType opens its screen. */
    @Test
    public void tappedPushNotificationOpensItsScreen() {
        loggedIn(PHONE);
        int appointment = paidAppointment(), reward = paidReward();
        // The main screen is started first, so the app is running when the push broadcasts arrive.
        launch();
        int notice = notices().getJSONObject(0).getIntValue("id");
        // Each row holds a bizType, the id the opened screen must receive and its screen class;
        // the coupon row uses 0 for its id.
        Object[][] pushes = {{1, notice, SystemNewDetailActivity.class}, {2, appointment, BookingOrderDetailsActivity.class},
                {3, reward, LineItemActivity.class}, {4, 0, DiscountCouponActivity.class}};
        Application app = RuntimeEnvironment.getApplication();
        for (Object[] p : pushes) {
            app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"bizType\":\"" + p[0] + "\",\"relObjectId\":" + p[1] + "}"));
            // peekNextStartedActivity leaves the intent in place for the wait;
            // getNextStartedActivity then takes it off, so the next push is checked against its
            // own intent only.
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) p[2]).getName(), opened.getComponent().getClassName());
            assertEquals((int) p[1], opened.getIntExtra("id", 0));
            // Starting an activity from outside an Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // so the test requires that bit.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The detail screen is then opened directly with the notice id, to check that it loads the
        // same title the notice list reports.
        SystemNewDetailActivity detail = open(new Intent(app, SystemNewDetailActivity.class).putExtra("id", notice));
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.tv_title).isEmpty());
        assertEquals(notices().getJSONObject(0).getString("title"), text(detail.getWindow().getDecorView(), R.id.tv_title));
    }

    private MessageActivity openCentre() {
        Constant.select_tab = 0;   // a new app process starts on the home tab
        TnIndexActivity main = launch();
        // The main screen's message button is the way into the centre, as a user would reach it.
        click(main, R.id.bt_message);
        return nextScreen(main, MessageActivity.class);
    }

    private JSONArray notices() {
        // Only the first page of at most 20 notices is fetched, with the logged-in user's
        // authentication.
        return call("userApi/home/systemNewtList.json", "pageNumber=1&pageSize=20&authentication=" + auth()).getJSONArray("object");
    }

    private String auth() {
        return com.brivotix.util.SPUtils.getAuthentication();
    }

    /** An appointment with the first doctor at its first free time, paid through Alipay (the pay service's notice). */
    private int paidAppointment() {
        // Doctor 1's first listed day is used; its date and first time slot are joined with an
        // encoded space to form serviceTime.
        JSONObject day = call("userApi/home/doctorApointmentTime.json", "id=1").getJSONArray("object").getJSONObject(0);
        JSONObject a = call("userApi/home/addAppointment.json", "authentication=" + auth() + "&doctorId=1&serviceId=11&consultNum=1"
                + "&userName=Li&userAge=30&userSex=1&questionType=1&desc=sleep&serviceTime=" + day.getString("date") + "%20"
                + day.getJSONArray("timeList").getString(0));
        return paid("appointmentPay", a);
    }

    private int paidReward() {
        JSONObject q = call("userApi/home/addRewardOrder.json", "authentication=" + auth()
                + "&classifyId=1&orderMoney=10&answerWay=2&title=insomnia&desc=cannot%20sleep");
        return paid("rewardPay", q);
    }

    private int paid(String pay, JSONObject order) {
        // The pay request comes first and the notify second, and the notify names the order by its
        // sn, so the order counts as paid before the id is returned.
        call("api/paymeny/" + pay + ".json", "authentication=" + auth() + "&payType=1&orderId=" + order.getIntValue("id"));
        call("pay/notify.json", "out_trade_no=" + order.getString("sn"));
        return order.getIntValue("id");
    }
}
