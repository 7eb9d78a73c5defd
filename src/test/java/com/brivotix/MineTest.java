/*
 * Checks the mine tab's tool screens (collections, follows, likes, footprints, reviews, coupons
 * and the wallet statement) by opening each one from the tab's rv_function tile grid and reading
 * its rows. Every test starts with mineTab, which logs in, keeps the authentication in auth for
 * direct server calls, launches the main screen and selects the mine tab. Server state is set up
 * or changed with call before and between screen checks. The helpers tile, page and row then open
 * a tile, select a tab page and force a layout, so a RecyclerView row can be read. The After hook
 * puts the static Constant.select_tab back to 0, because it outlives a test and the coupon test
 * reads it.
 */
package com.brivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.academy.ArticleDetailsActivity;
import com.brivotix.activity.academy.CourseLearningActivity;
import com.brivotix.activity.academy.VideoDetailsActivity;
import com.brivotix.activity.account.ChargeMoneyActivity;
import com.brivotix.activity.account.FinancialDetailsActivity;
import com.brivotix.activity.home.ConsultDoctorHomePageActivty;
import com.brivotix.activity.mall.CommodityDetailsActivity;
import com.brivotix.activity.mine.order.AssessmentCenterActivity;
import com.brivotix.activity.mine.order.DiscountCouponActivity;
import com.brivotix.activity.mine.order.MyAttentionActivity;
import com.brivotix.activity.mine.order.MyCollectActivity;
import com.brivotix.activity.mine.order.MyFootprintActivity;
import com.brivotix.activity.mine.order.MyLikeActivity;
import com.brivotix.activity.mine.order.PublishCommentActivity;
import com.brivotix.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The mine tab's lists, each reached from the mine tab as a person would. */
public class MineTest extends AppTest {
    /**
     * Set by mineTab, so each test must call mineTab before any server call that uses it.
     */
    private String auth;

    @After
    public void resetTab() {
        // select_tab is static, so a value left by one test would change which tab the next test's
        // main screen shows.
        Constant.select_tab = 0;
    }

    @Test
    public void reviewCentreListsAReceivedItemAndPublishesItsReview() {
        TnIndexActivity main = mineTab();
        // This runs after mineTab because receivedOrder needs auth.
        receivedOrder();
        // Tiles are addressed by position: 0 collections, 1 follows, 2 likes, 3 footprints, 4
        // reviews, 5 coupons.
        AssessmentCenterActivity centre = tile(main, 4, AssessmentCenterActivity.class);
        View row = row(page(centre, 0), R.id.appraise_list, 0);
        assertEquals("康源复合维生素片", text(row, R.id.tv_describe));
        // The first tab's title carries the pending count, which is 1 for the single received
        // item.
        waitFor(() -> "待评价(1)".equals(((TabLayout) centre.findViewById(R.id.tablayout)).getTabAt(0).getText()));
        row.findViewById(R.id.bt_evaluate).performClick();
        PublishCommentActivity publish = nextScreen(centre, PublishCommentActivity.class);
        ((RatingBar) publish.findViewById(R.id.star_num)).setRating(4);
        type(publish, R.id.ed_comment, "包装完好，效果不错");
        click(publish, R.id.bt_publish);
        assertEquals("发布评价成功", toastAfter(null));
        JSONObject done = call("userApi/myInfo/myEvaluate.json", "state=2&authentication=" + auth);
        assertEquals(0, done.getIntValue("noCommentCount"));
        assertEquals(4, done.getJSONArray("commentList").getJSONObject(0).getIntValue("rate"));
        assertEquals("包装完好，效果不错", done.getJSONArray("commentList").getJSONObject(0).getString("content"));
    }

    // no stars refused; a reviewed item moves to the second tab and opens read-only
    @Test
    public void reviewNeedsStarsAndAReviewedItemOpensReadOnly() {
        TnIndexActivity main = mineTab();
        String line = receivedOrder();
        AssessmentCenterActivity centre = tile(main, 4, AssessmentCenterActivity.class);
        row(page(centre, 0), R.id.appraise_list, 0).findViewById(R.id.bt_evaluate).performClick();
        PublishCommentActivity publish = nextScreen(centre, PublishCommentActivity.class);
        ((RatingBar) publish.findViewById(R.id.star_num)).setRating(0);
        click(publish, R.id.bt_publish);
        assertEquals("请点击星星打分", toastAfter(null));
        assertEquals(1, call("userApi/myInfo/myEvaluate.json", "state=1&authentication=" + auth).getIntValue("noCommentCount"));

        // The review is published directly against the order line id from receivedOrder, with rate
        // 3.
        call("userApi/myInfo/publishEvaluate.json", "type=1&rate=3&content=一般&id=" + line + "&authentication=" + auth);
        // The tile is opened again so the centre reloads; page 1 holds the reviewed items.
        centre = tile(main, 4, AssessmentCenterActivity.class);
        View row = row(page(centre, 1), R.id.appraise_list, 0);
        assertEquals("查看", text(row, R.id.bt_evaluate));
        row.findViewById(R.id.bt_evaluate).performClick();
        PublishCommentActivity view = nextScreen(centre, PublishCommentActivity.class);
        waitFor(() -> "一般".equals(text(view.getWindow().getDecorView(), R.id.ed_comment)));
        assertEquals(3, ((RatingBar) view.findViewById(R.id.star_num)).getRating(), 0);
        // Read-only means the saved text and stars are shown, the comment field is disabled and
        // the publish button is gone.
        assertFalse(view.findViewById(R.id.ed_comment).isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.bt_publish).getVisibility());
    }

    @Test
    public void collectionsListTheCollectedCommodityAndOpenIt() {
        TnIndexActivity main = mineTab();
        call("userApi/shop/collect.json", "id=1&authentication=" + auth);
        MyCollectActivity list = tile(main, 0, MyCollectActivity.class);
        View row = row(list.findViewById(R.id.collect_list), 0);
        assertEquals("康源复合维生素片", text(row, R.id.tv_commodity_name));
        row.findViewById(R.id.item_layout).performClick();
        // Tapping the row passes the commodity id as a long extra, here 1.
        assertEquals(1, next(list).getLongExtra("commodityId", 0));
    }

    // uncollected on the commodity page, or removed from the list, an item leaves the list
    @Test
    public void anUncollectedCommodityLeavesTheList() {
        TnIndexActivity main = mineTab();
        call("userApi/shop/collect.json", "id=1&authentication=" + auth);
        // Two commodities are collected, so one must remain after the other is uncollected.
        call("userApi/shop/collect.json", "id=2&authentication=" + auth);
        row(main.findViewById(R.id.rv_function), 0).performClick();
        // The screen is built through an ActivityController from the intent the tile started, so
        // the test can pause and resume it later; tile would only return the activity.
        ActivityController<MyCollectActivity> c = Robolectric.buildActivity(MyCollectActivity.class, next(main)).setup();
        RecyclerView list = c.get().findViewById(R.id.collect_list);
        String kept = text(row(list, 1), R.id.tv_commodity_name);
        row(list, 0).findViewById(R.id.item_layout).performClick();
        CommodityDetailsActivity detail = nextScreen(c.get(), CommodityDetailsActivity.class);
        View heart = detail.findViewById(R.id.img_collect);
        // The wait holds until the heart shows the collected drawable, so the tap below is known
        // to uncollect rather than collect.
        waitFor(() -> heart.getBackground() != null
                && shadowOf(heart.getBackground()).getCreatedFromResId() == R.mipmap.d_tabbar_icon_clloct_on);
        click(detail, R.id.bt_collect);
        assertEquals("取消收藏成功", toastAfter(null));

        // Pausing and resuming the collection screen makes it reload, after which only the row
        // that was not opened should remain.
        c.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(kept, text(row(list, 0), R.id.tv_commodity_name));
        click(c.get(), R.id.bt_edit);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.bottom_layout).getVisibility());
        row(list, 0).findViewById(R.id.bt_select).performClick();
        // After select all, bt_cancel removes the chosen rows: both the list and the server's
        // collection must end up empty.
        click(c.get(), R.id.bt_select_all);   // selects all: the row already chosen stays chosen
        click(c.get(), R.id.bt_cancel);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(call("userApi/myInfo/myCollet.json", "authentication=" + auth).getJSONArray("object").isEmpty());
    }

    @Test
    public void followedDoctorsAreListedByKindAndCanBeUnfollowed() {
        TnIndexActivity main = mineTab();
        call("userApi/home/attentionDoctor.json", "id=1&authentication=" + auth);
        // Doctors 1 and 3 are followed; the follow screen sorts them onto separate pages by kind.
        call("userApi/home/attentionDoctor.json", "id=3&authentication=" + auth);
        MyAttentionActivity follows = tile(main, 1, MyAttentionActivity.class);
        View consultant = row(page(follows, 1), R.id.concern_about_list, 0);
        assertEquals("张明远", text(consultant, R.id.tv_name));
        JSONObject followed = call("userApi/myInfo/attentionList.json", "type=2&authentication=" + auth).getJSONArray("object").getJSONObject(0);
        // The score label is built from userScore of the first type=2 follow the server returns.
        assertEquals("用户打分" + followed.getString("userScore") + "分", text(consultant, R.id.tv_user_ratings));
        consultant.findViewById(R.id.item_layout).performClick();
        Intent doctor = next(follows);
        assertEquals(ConsultDoctorHomePageActivty.class.getName(), doctor.getComponent().getClassName());
        // Page 1's row opens doctor 3's home page, passing doctorId as a long extra.
        assertEquals(3, doctor.getLongExtra("doctorId", 0));

        View listenerPage = page(follows, 0);
        View listener = row(listenerPage, R.id.concern_about_list, 0);
        assertEquals("王静", text(listener, R.id.tv_name));
        // bt_switch on a listed doctor unfollows, which must empty both the page and the server's
        // type=1 list.
        listener.findViewById(R.id.bt_switch).performClick();
        assertEquals("取消关注成功 !", toastAfter(null));
        RecyclerView list = listenerPage.findViewById(R.id.concern_about_list);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(call("userApi/myInfo/attentionList.json", "type=1&authentication=" + auth).getJSONArray("object").isEmpty());
    }

    @Test
    public void likesAreListedByKindAndOpenTheirScreen() {
        TnIndexActivity main = mineTab();
        call("userApi/college/thumbsUp.json", "type=1&id=101&authentication=" + auth);
        // An article with id 101 (type 1) and a video with id 203 (type 2) are liked.
        call("userApi/college/thumbsUp.json", "type=2&id=203&authentication=" + auth);
        MyLikeActivity likes = tile(main, 2, MyLikeActivity.class);
        // Row 1 on the first page is waited for, so both likes must be listed there before the
        // per-kind pages are read.
        row(page(likes, 0), R.id.my_like_page, 1);
        View article = row(page(likes, 1), R.id.my_like_page, 0);
        assertEquals("如何识别焦虑情绪", text(article, R.id.tv_title));
        View video = row(page(likes, 2), R.id.my_like_page, 0);
        assertEquals("走出抑郁的第一步", text(video, R.id.tv_title));
        assertEquals(1, ((RecyclerView) page(likes, 2).findViewById(R.id.my_like_page)).getAdapter().getItemCount());
        video.findViewById(R.id.item_layout).performClick();
        Intent open = next(likes);
        assertEquals(VideoDetailsActivity.class.getName(), open.getComponent().getClassName());
        // A liked video opens the video screen with its id, here 203.
        assertEquals(203, open.getIntExtra("id", 0));
    }

    @Test
    public void footprintsListOpenedItemsAndCanBeDeleted() {
        TnIndexActivity main = mineTab();
        // Opening article 101 records a footprint; the wait polls the server until the type=1 list
        // shows it.
        open(new Intent(main, ArticleDetailsActivity.class).putExtra("id", 101));
        waitFor(() -> !call("userApi/myInfo/footList.json", "type=1&authentication=" + auth).getJSONArray("object").isEmpty());
        MyFootprintActivity foots = tile(main, 3, MyFootprintActivity.class);
        View page = page(foots, 0);
        View day = row(page, R.id.footprint_list, 0);
        // Footprints are grouped: each list row is one day, and its foot_layout holds that day's
        // items as children.
        View foot = ((ViewGroup) day.findViewById(R.id.foot_layout)).getChildAt(0);
        assertEquals("如何识别焦虑情绪", text(foot, R.id.bt_record));
        foot.findViewById(R.id.select_layout).performClick();
        Intent open = next(foots);
        assertEquals(ArticleDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(101, open.getIntExtra("id", 0));

        // bt_compile turns on edit mode, in which tapping an item selects it rather than opening
        // it; assertNull below checks that no second screen was started.
        click(foots, R.id.bt_compile);
        ((ViewGroup) row(page, R.id.footprint_list, 0).findViewById(R.id.foot_layout)).getChildAt(0)
                .findViewById(R.id.select_layout).performClick();
        click(foots, R.id.bt_delete);
        assertEquals("删除成功", toastAfter(null));
        RecyclerView list = page.findViewById(R.id.footprint_list);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The opening intent was already taken by next, so any intent left here came from a tap
        // made in edit mode.
        assertNull(shadowOf(foots).getNextStartedActivity());
        assertTrue(call("userApi/myInfo/footList.json", "type=1&authentication=" + auth).getJSONArray("object").isEmpty());
    }

    @Test
    public void couponsShowTheUnusedOnesAndOneLeadsToTheMall() {
        TnIndexActivity main = mineTab();
        DiscountCouponActivity coupons = tile(main, 5, DiscountCouponActivity.class);
        View unused = page(coupons, 0);
        // Waiting for row 2 requires at least three unused coupons before row 0 is read.
        row(unused, R.id.discount_list, 2);
        View mall = row(unused, R.id.discount_list, 0);
        assertEquals("商城满减券", text(mall, R.id.tv_title));
        assertEquals("立即使用", text(mall, R.id.bt_use));
        mall.findViewById(R.id.bt_use).performClick();
        Intent back = next(coupons);
        assertEquals(TnIndexActivity.class.getName(), back.getComponent().getClassName());
        // Using a mall coupon starts the main screen and finishes the coupon screen.
        assertTrue(coupons.isFinishing());
        // The returned intent is started as a fresh main screen, which must show the mall tab as
        // selected.
        assertTrue(open(back).findViewById(R.id.tab_mall).isSelected());
    }

    // the tab a coupon shows in follows its state; only unused ones lead on, by their kind
    @Test
    public void aCouponsTabFollowsItsStateAndItsKindPicksWhereItLeads() {
        TnIndexActivity main = mineTab();
        JSONArray offered = call("userApi/myInfo/discountList.json", "type=1&authentication=" + auth).getJSONArray("object");
        String courseCoupon = null;
        // The loop keeps the last offered coupon whose classify is 2; if none exists, courseCoupon
        // stays null and the request carries the text null.
        for (Object c : offered) if (((JSONObject) c).getIntValue("classify") == 2) courseCoupon = ((JSONObject) c).getString("id");
        // Using that coupon on an order for course 301 moves it to the used tab.
        call("userApi/college/addCourseOrder.json", "courseId=301&discountsId=" + courseCoupon + "&authentication=" + auth);

        DiscountCouponActivity coupons = tile(main, 5, DiscountCouponActivity.class);
        View used = row(page(coupons, 1), R.id.discount_list, 0);
        assertEquals("课程优惠券", text(used, R.id.tv_title));
        assertEquals("已使用", text(used, R.id.bt_use));
        used.findViewById(R.id.bt_use).performClick();
        View expired = row(page(coupons, 2), R.id.discount_list, 0);
        assertEquals("新春商城券", text(expired, R.id.tv_title));
        assertEquals("已过期", text(expired, R.id.bt_use));
        expired.findViewById(R.id.bt_use).performClick();
        // Neither the used nor the expired coupon's button starts a screen; one check covers both
        // taps.
        assertNull(shadowOf(coupons).getNextStartedActivity());

        View unused = page(coupons, 0);
        RecyclerView list = unused.findViewById(R.id.discount_list);
        // With the course coupon used, the unused page must settle at two rows.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View appointment = row(unused, R.id.discount_list, 1);
        assertEquals("预约咨询券", text(appointment, R.id.tv_title));
        appointment.findViewById(R.id.bt_use).performClick();
        assertEquals(TnIndexActivity.class.getName(), next(coupons).getComponent().getClassName());
        // An appointment coupon leads to the main screen with select_tab left at 0.
        assertEquals(0, Constant.select_tab);

        // Cancelling the course order returns its coupon to the unused page, where it leads to the
        // course screen.
        call("userApi/myInfo/cancelCourseOrder.json", "id=" + courseOrder() + "&authentication=" + auth);
        coupons = tile(main, 5, DiscountCouponActivity.class);
        View course = row(page(coupons, 0), R.id.discount_list, 1);
        assertEquals("课程优惠券", text(course, R.id.tv_title));
        course.findViewById(R.id.bt_use).performClick();
        assertEquals(CourseLearningActivity.class.getName(), next(coupons).getComponent().getClassName());
    }

    @Test
    public void walletStatementShowsATopUpAndItsDetail() {
        TnIndexActivity main = mineTab();
        // The tab's first balance is in before the top-up, so its reply can't come after the new one.
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.tv_balance).equals("我的钱包  ¥0.00"));
        String pay = call("api/paymeny/userRecharge.json", "amount=100&payType=1&authentication=" + auth).getString("object");
        // The recharge reply holds a query string; the regex keeps only the out_trade_no value,
        // e.g. a=1&out_trade_no=R9&b=2 gives R9, and a reply without that key passes through
        // unchanged.
        call("pay/notify.json", "out_trade_no=" + pay.replaceAll(".*out_trade_no=([^&]*).*", "$1"));
        click(main, R.id.tab_home);
        // Leaving the mine tab and coming back makes it fetch the balance again.
        click(main, R.id.tab_mine);
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.tv_balance).equals("我的钱包  ¥100.00"));
        click(main, R.id.tv_balance);
        FinancialDetailsActivity statement = nextScreen(main, FinancialDetailsActivity.class);
        View row = row(statement.findViewById(R.id.financial_details_list), 0);
        assertEquals("钱包充值", text(row, R.id.buy_curriculum));
        // Only the +100 prefix is checked, so the decimal format of the amount is not pinned.
        assertTrue(text(row, R.id.tv_price).startsWith("+100"));
        row.findViewById(R.id.item_layout).performClick();
        ChargeMoneyActivity detail = nextScreen(statement, ChargeMoneyActivity.class);
        View d = detail.getWindow().getDecorView();
        waitFor(() -> text(d, R.id.tv_payment_mode).equals("支付宝"));
        assertEquals("钱包充值", text(d, R.id.tv_serial_type));
        assertTrue(text(d, R.id.tv_total_price).startsWith("+100"));
    }

    // ---- helpers

    /** Logs a new user in, starts the app and shows the mine tab. */
    private TnIndexActivity mineTab() {
        // Every test logs in with this one number; the token from that login is kept for later
        // direct calls.
        auth = loggedIn("13900000001").getString("authentication");
        TnIndexActivity main = launch();
        click(main, R.id.tab_mine);
        return main;
    }

    /** Taps the tool tile at pos on the mine tab. */
    private <T extends Activity> T tile(TnIndexActivity main, int pos, Class<T> screen) {
        // Tapping the tile starts its screen, which nextScreen returns as the requested type.
        row(main.findViewById(R.id.rv_function), pos).performClick();
        return nextScreen(main, screen);
    }

    /** Selects tab i of a tabbed screen and answers its page once shown. */
    private View page(Activity a, int i) {
        // Selecting the tab and fetching the fragment by the same index keeps the returned page
        // matched to tab i.
        ViewPager pager = a.findViewById(R.id.viewPager);
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(i).select();
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        // The pager is measured and laid out at a fixed 1080 by 1920 so it attaches its pages; the
        // wait then holds until the fragment has a view.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        waitFor(() -> f.getView() != null);
        return f.getView();
    }

    private View row(View page, int list, int pos) {
        return row((RecyclerView) page.findViewById(list), pos);
    }

    /** The view of the list's item at pos, once the list holds it. */
    private View row(RecyclerView list, int pos) {
        // The wait needs more items than pos, e.g. pos 2 needs at least 3 items before layout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos);
        // A tall 8000 pixel layout lets the rows up to pos be bound, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A shop order bought, paid, shipped and received, as the other screens would leave it: answers its line's id. */
    private String receivedOrder() {
        // Each request appends the same authentication suffix.
        String a = "&authentication=" + auth;
        // The address comes first because addOrder needs its id.
        JSONObject address = call("userApi/myInfo/addAddress.json", "userName=林晓&phone=13900000001&area=北京市 北京市 朝阳区 &address=幸福路1号院" + a);
        JSONObject order = call("userApi/shop/addOrder.json", "productDetailId=11&buyNum=1&addressId=" + address.getString("id") + a);
        call("api/paymeny/userShopOrderPay.json", "payType=1&orderId=" + order.getString("id") + a);
        // Pay, notify by sn, remind and receive are made in the same order the screens would make
        // them, leaving the order received.
        call("pay/notify.json", "out_trade_no=" + order.getString("sn"));
        call("userApi/myInfo/remindGood.json", "id=" + order.getString("id") + a);
        call("userApi/myInfo/receiveGood.json", "id=" + order.getString("id") + a);
        // The first product line's id is returned, since publishEvaluate takes that id rather than
        // the order's.
        return call("userApi/myInfo/myOrderDetail.json", "id=" + order.getString("id") + a)
                .getJSONArray("productList").getJSONObject(0).getString("id");
    }

    private String courseOrder() {
        // The first course order listed is taken to be the one made earlier in the test.
        return call("userApi/myInfo/courseOrderList.json", "authentication=" + auth).getJSONArray("object").getJSONObject(0).getString("id");
    }
}
