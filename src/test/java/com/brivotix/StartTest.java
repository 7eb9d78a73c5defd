package com.brivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.account.LoginActivity;
import com.brivotix.activity.mall.CommodityDetailsActivity;
import com.brivotix.activity.mine.order.DiscountCouponActivity;
import com.brivotix.activity.mine.setting.SettingUpActivity;
import com.brivotix.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The app starts from its launcher, every tab shows the backend's data, and the tab follows Constant.select_tab. */
public class StartTest extends AppTest {
    private static final int[] TABS = {R.id.tab_home, R.id.tab_academy, R.id.tab_mall, R.id.tab_cart, R.id.tab_mine};

    @Test
    public void everyTabShowsTheBackendsData() {
        String nick = loggedIn("13900000101").getString("nickName");
        call("userApi/shop/addShopCar.json", "authentication=" + SPUtils.getAuthentication() + "&productDetailId=21&amount=1");
        TnIndexActivity main = launch();
        showTab(main, 0, "王静", "张明远");            // a hot listener and a hot expert
        showTab(main, 1, "亲子沟通入门", "十分钟正念呼吸");  // a hot course and a hot audio
        showTab(main, 2, "康源复合维生素片");  // a product
        showTab(main, 3, "汤臣鱼油软胶囊");    // the user's cart
        showTab(main, 4, nick);             // the user's name from getUserInfo
    }

    @Test
    public void mineTabAsksForLoginWhenLoggedOut() {
        TnIndexActivity main = launch();
        showTab(main, 4, "登录/注册");
        clickText(tab(main, 4), "我的收藏");
        assertEquals(0, nextScreen(main, LoginActivity.class).getIntent().getIntExtra("backState", -1));
        click(main, R.id.bt_setting);     // settings need no login
        nextScreen(main, SettingUpActivity.class);
    }

    @Test
    public void theTabInSelectTabShowsOnResumeAndOnNewIntent() {
        loggedIn("13900000102");
        ActivityController<TnIndexActivity> c = Robolectric.buildActivity(TnIndexActivity.class).setup();
        TnIndexActivity main = c.get();
        // The commodity's "go to cart" sets tab 3 and closes; the main screen resumes on the cart.
        showTab(main, 2, "汤臣鱼油软胶囊");
        clickText(tab(main, 2), "汤臣鱼油软胶囊");
        CommodityDetailsActivity detail = nextScreen(main, CommodityDetailsActivity.class);
        c.pause().stop();
        click(detail, R.id.bt_go_shoping_cat);
        assertTrue(detail.isFinishing());
        c.restart().resume();
        assertShown(main, 3);
        // A goods coupon's "use" sets tab 2 and brings the main screen back with a new intent: the mall shows.
        showTab(main, 4, "优惠券");
        clickText(tab(main, 4), "优惠券");
        DiscountCouponActivity coupons = nextScreen(main, DiscountCouponActivity.class);
        c.pause().stop();
        waitFor(() -> find(coupons.getWindow().getDecorView(), "商城满减券") != null);
        row(find(coupons.getWindow().getDecorView(), "商城满减券")).findViewById(R.id.bt_use).performClick();
        Intent back = next(coupons);
        assertEquals(TnIndexActivity.class.getName(), back.getComponent().getClassName());
        c.newIntent(back);
        assertShown(main, 2);
    }

    /** Clicks the tab and waits until its fragment, alone shown, shows the texts. */
    private void showTab(TnIndexActivity main, int index, String... texts) {
        click(main, TABS[index]);
        waitFor(() -> tab(main, index) != null && Arrays.stream(texts).allMatch(t -> find(tab(main, index), t) != null));
        assertShown(main, index);
    }

    private void assertShown(TnIndexActivity main, int index) {
        for (int i = 0; i < TABS.length; i++) {
            View v = tab(main, i);
            assertEquals("tab " + i, i == index, v != null && v.isShown());
            assertEquals("tab button " + i, i == index, main.findViewById(TABS[i]).isSelected());
        }
    }

    private View tab(TnIndexActivity main, int index) {
        android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + index);
        return f == null ? null : f.getView();
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    private static TextView find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the text as a person would: the nearest view around it that reacts to a click. */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The list row holding the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
