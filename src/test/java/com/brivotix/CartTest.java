/*
 * Tests the cart tab, check out and the prescription flow, with most cart state seeded and checked
 * by direct backend calls. Each test logs in a fresh phone user in setUp and puts lines into its
 * cart with add. It then opens TnIndexActivity on the cart tab through cartTab and drives its
 * views. Afterwards it reads the backend's cart lists through cart(type) to confirm what the
 * screens did. Screens run their requests through RxJava, so setUp installs a schedule hook that
 * counts running actions, settle waits for that count and the main looper, and resetHooks removes
 * the hook after each test.
 */
package com.brivotix;

import static com.brivotix.MallTest.row;
import static com.brivotix.MallTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.mall.CommodityDetailsActivity;
import com.brivotix.activity.mine.order.CheckRecipeActivity;
import com.brivotix.activity.mine.order.NewRedactReceiverAddressActivity;
import com.brivotix.activity.mine.order.ReceiveAddressActivity;
import com.brivotix.activity.pay.ShoppCarPayActivity;
import com.brivotix.activity.shopping_cart.OrderClearingActivity;
import com.brivotix.activity.shopping_cart.PrescribeActivity_;
import com.brivotix.activity.shopping_cart.SelectDoctorActivity;
import com.brivotix.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.plugins.RxJavaHooks;

/** The cart tab, check out and prescriptions. */
public class CartTest extends AppTest {
    /** Requests running on the IO scheduler: the cart loads in chains of requests, tests wait until none runs. */
    private final AtomicInteger running = new AtomicInteger();
    /**
     * Session token of the user logged in by setUp; every direct call in this class passes it so
     * the backend acts on the same cart the screens show.
     */
    private String auth;
    /**
     * Controller of the activity most recently built by cartTab; tests reach the activity through
     * it and pause and resume it to make the cart screen come back to the front.
     */
    private ActivityController<TnIndexActivity> app;

    @Before
    public void setUp() {
        Constant.select_tab = 0;
        // The hook wraps every scheduled action: the count goes up when the action is scheduled,
        // not when it starts. A chain of requests therefore never reads as zero between scheduling
        // and running. The finally block lowers it even when the action throws, so a failed
        // request cannot leave settle waiting until it times out.
        RxJavaHooks.setOnScheduleAction(a -> {
            running.incrementAndGet();
            return () -> {
                try {
                    a.call();
                } finally {
                    running.decrementAndGet();
                }
            };
        });
        // JUnit runs the superclass @Before first, so the backend already runs and Api.base_url
        // points at it when this logs in.
        auth = loggedIn("13700000001").getString("authentication");
    }

    @After
    public void resetHooks() {
        // RxJavaHooks is static, process-wide state, so the counting hook would otherwise stay
        // installed for later tests with a stale counter.
        RxJavaHooks.reset();
    }


    @Test
    public void manageCart() {
        // Products are seeded by detail id: 11 is the vitamin line, 31 and 32 are two mask
        // specifications.
        add(11, 1);
        add(31, 2);
        add(32, 2);
        // Someone buys one of the last two 无香 masks: that line no longer has enough stock and becomes invalid.
        address("林一", "1");
        // This order goes straight to the backend and bypasses the cart screen, so only the stock
        // changes and the third line is then reported as invalid.
        call("userApi/shop/addOrder.json", "authentication=" + auth + "&addressId=" + addressId() + "&productDetailId=32&buyNum=1");
        View cart = cartTab();
        RecyclerView list = cart.findViewById(R.id.commodity_list);
        assertEquals(Arrays.asList("康源复合维生素片", "眠安蒸汽眼罩", "眠安蒸汽眼罩"), texts(list, R.id.tv_commodity_name));
        assertEquals("失效", text(row(list, 2), R.id.tv_drug_description));

        // Change the first line to the 120 tablet specification.
        row(list, 0).findViewById(R.id.tv_specification).performClick();
        // dialogWith waits until a showing dialog holds the flow layout; the second chip in it is
        // the 120-tablet specification.
        Dialog spec = dialogWith(R.id.specification_flowlayout);
        ((ViewGroup) spec.findViewById(R.id.specification_flowlayout)).getChildAt(1).performClick();
        spec.findViewById(R.id.bt_confirm).performClick();
        settle();
        assertEquals("120片", text(row(list, 0), R.id.tv_specification));
        // cart(1) is read from the backend, so this proves the specification change was saved
        // there and not only redrawn.
        assertEquals(12, cart(1).getJSONObject(0).getIntValue("productDetailId"));

        // Counts go up and down on the backend.
        row(list, 1).findViewById(R.id.bt_add).performClick();
        settle();
        assertEquals(3, cart(1).getJSONObject(1).getIntValue("amount"));
        row(list, 1).findViewById(R.id.bt_minus).performClick();
        settle();
        assertEquals(2, cart(1).getJSONObject(1).getIntValue("amount"));

        // Select and total.
        row(list, 0).findViewById(R.id.bt_select).performClick();
        row(list, 1).findViewById(R.id.bt_select).performClick();
        // Worked number: row 1 holds two masks at 39.90, so 79.80, and the 120-tablet line makes
        // up the rest: 197.80 − 79.80 = 118.00.
        assertEquals("¥197.80", text(cart, R.id.tv_total));
        assertEquals("结算(2)", text(cart, R.id.tv_settle_accounts));

        // Delete the selected second line, then clear the invalid one.
        cart.findViewById(R.id.tv_manage).performClick();
        // In manage mode the select buttons mark lines for removal; row 0 here is the second mask
        // line, since the vitamin line leads.
        row(list, 0).findViewById(R.id.bt_select).performClick();
        cart.findViewById(R.id.tv_remove).performClick();
        settle();
        assertEquals(Arrays.asList("康源复合维生素片", "眠安蒸汽眼罩"), texts(list, R.id.tv_commodity_name));
        cart.findViewById(R.id.bt_clean_overdue).performClick();
        settle();
        assertEquals(Arrays.asList("康源复合维生素片"), texts(list, R.id.tv_commodity_name));
        // After the clean-up the backend holds no line under type 3 and one under type 1, matching
        // the single row left on screen.
        assertEquals(0, cart(3).size());
        assertEquals(1, cart(1).size());
    }

    @Test
    public void totalFollowsSelectionAndCounts() {
        add(11, 1);
        add(31, 1);
        add(41, 1);
        View cart = cartTab();
        RecyclerView list = cart.findViewById(R.id.commodity_list);
        row(list, 0).findViewById(R.id.bt_select).performClick();
        // Worked totals: row 0 costs 68.00, and adding row 1 gives 107.90, so one mask costs
        // 39.90. A second mask then gives 68.00 + 2 × 39.90 = 147.80. Minus on row 0 at count 1
        // leaves it at 147.80, and deselecting row 0 leaves 2 × 39.90 = 79.80.
        assertEquals("¥68.00", text(cart, R.id.tv_total));
        assertEquals("结算(1)", text(cart, R.id.tv_settle_accounts));
        row(list, 1).findViewById(R.id.bt_select).performClick();
        assertEquals("¥107.90", text(cart, R.id.tv_total));
        row(list, 1).findViewById(R.id.bt_add).performClick();
        assertEquals("¥147.80", text(cart, R.id.tv_total));
        row(list, 0).findViewById(R.id.bt_minus).performClick();
        assertEquals("¥147.80", text(cart, R.id.tv_total));
        row(list, 0).findViewById(R.id.bt_select).performClick();
        assertEquals("¥79.80", text(cart, R.id.tv_total));
        settle();
        // Select all leaves out the prescription line that has no prescription yet.
        cart.findViewById(R.id.bt_select_all).performClick();
        assertEquals("¥147.80", text(cart, R.id.tv_total));
        assertEquals("结算(2)", text(cart, R.id.tv_settle_accounts));
        cart.findViewById(R.id.bt_select_all).performClick();
        assertEquals("¥0.00", text(cart, R.id.tv_total));
        assertEquals("结算(0)", text(cart, R.id.tv_settle_accounts));
    }

    @Test
    public void checkoutOrDeleteWithNothingSelectedRefused() {
        add(11, 1);
        add(41, 1);
        View cart = cartTab();
        RecyclerView list = cart.findViewById(R.id.commodity_list);
        TnIndexActivity main = app.get();
        // Resetting makes the latest toast null, so toastAfter(null) waits for any toast raised
        // after this point.
        ShadowToast.reset();
        cart.findViewById(R.id.tv_settle_accounts).performClick();
        assertEquals("您还没有选择商品哦", toastAfter(null));
        // A prescription line without its prescription (selectable in manage mode) is not checked out either.
        cart.findViewById(R.id.tv_manage).performClick();
        row(list, 1).findViewById(R.id.bt_select).performClick();
        cart.findViewById(R.id.tv_manage).performClick();
        ShadowToast.reset();
        cart.findViewById(R.id.tv_settle_accounts).performClick();
        assertEquals("您还没有选择商品哦", toastAfter(null));
        settle();
        // Nothing may have been started even after all requests settle; peek leaves the queue
        // unchanged.
        assertNull(shadowOf(main).peekNextStartedActivity());

        cart.findViewById(R.id.tv_manage).performClick();
        // With row 1 tapped a second time in manage mode, the remove is refused with a toast. Both
        // backend lists then still hold their single line.
        row(list, 1).findViewById(R.id.bt_select).performClick();
        ShadowToast.reset();
        cart.findViewById(R.id.tv_remove).performClick();
        assertEquals("请选择需要删除的购物车商品", toastAfter(null));
        settle();
        assertEquals(1, cart(1).size());
        assertEquals(1, cart(2).size());
    }


    @Test
    public void checkOut() {
        add(11, 1);
        add(31, 1);
        View cart = cartTab();
        TnIndexActivity main = app.get();
        cart.findViewById(R.id.bt_select_all).performClick();
        cart.findViewById(R.id.tv_settle_accounts).performClick();
        // controller keeps the ActivityController and not only the activity, so back can later
        // pause and resume this screen.
        ActivityController<OrderClearingActivity> screen = controller(next(main));
        OrderClearingActivity clearing = screen.get();
        settle();
        assertEquals("¥107.90", text(clearing, R.id.tv_total_price));
        // Worked totals: 68.00 + 39.90 = 107.90 for goods, plus 8.00 delivery.
        assertEquals("¥8.00", text(clearing, R.id.tv_express_price));
        assertEquals(View.VISIBLE, clearing.findViewById(R.id.not_address).getVisibility());

        // No address yet: make one.
        click(clearing, R.id.not_address);
        Intent newAddress = next(clearing);
        NewRedactReceiverAddressActivity form = open(newAddress);
        type(form, R.id.ed_name, "林一");
        type(form, R.id.ed_phone, "13700000001");
        type(form, R.id.ed_details, "中关村大街1号");
        click(form, R.id.bt_select_address);
        // The area picker is found by its confirm button. Confirming its first choice fills in the
        // three-level area shown in the form.
        button(dialog(d -> button(d, "确定") != null), "确定").performClick();
        assertEquals("北京市 北京市 朝阳区", text(form, R.id.tv_address));
        ShadowToast.reset();
        click(form, R.id.bt_finish);
        assertEquals("添加成功", toastAfter(null));
        assertTrue(form.isFinishing());
        // The form has finished; its result goes back to the clearing screen, which must then show
        // the new address.
        back(screen, newAddress, form);
        waitFor(() -> text(clearing, R.id.tv_name).equals("林一"));

        // Choose another address in the address list.
        address("王二", "0");
        click(clearing, R.id.has_address);
        Intent choose = next(clearing);
        ReceiveAddressActivity addresses = open(choose);
        RecyclerView rows = addresses.findViewById(R.id.location_list);
        // Two addresses exist now, the one made in the form and 王二 added directly, so the list
        // waits for both.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The row is picked by name because the order of the two addresses is not fixed by the
        // test.
        row(rows, texts(rows, R.id.tv_name).indexOf("王二")).findViewById(R.id.item_layout).performClick();
        back(screen, choose, addresses);
        waitFor(() -> text(clearing, R.id.tv_name).equals("王二"));

        // The goods coupon (10 off from 99).
        click(clearing, R.id.bt_discounts);
        Dialog coupons = dialogWith(R.id.list_view);
        ListView couponList = coupons.findViewById(R.id.list_view);
        // Coupon rows are built straight from the adapter, and the one priced ¥10.0 is selected
        // before confirming.
        for (int i = 0; i < couponList.getAdapter().getCount(); i++) {
            View c = couponList.getAdapter().getView(i, null, couponList);
            if (text(c, R.id.tv_price).equals("¥10.0")) c.findViewById(R.id.bt_select).performClick();
        }
        coupons.findViewById(R.id.bt_confirm).performClick();
        // Worked total: 107.90 − 10.00 coupon + 8.00 delivery = 105.90. The pay screen receives it
        // as the string "105.9".
        assertEquals("¥105.90", text(clearing, R.id.tv_total));

        click(clearing, R.id.tv_submit);
        Intent pay = next(clearing);
        assertEquals(ShoppCarPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("105.9", pay.getStringExtra("payMoney"));
        // The order's nickName holds the receiver's name, so this shows the chosen address reached
        // the backend. The empty type 1 list shows submitting removed the bought lines from the
        // cart.
        JSONObject order = call("userApi/myInfo/myOrderList.json", "authentication=" + auth).getJSONArray("object").getJSONObject(0);
        assertEquals("王二", order.getString("nickName"));
        assertEquals(0, cart(1).size());
    }


    @Test
    public void prescription() throws IOException {
        add(41, 1);
        View cart = cartTab();
        TnIndexActivity main = app.get();
        RecyclerView list = cart.findViewById(R.id.commodity_list);
        assertEquals("去开处方", text(row(list, 0), R.id.look_over));
        row(list, 0).findViewById(R.id.look_over).performClick();
        SelectDoctorActivity doctors = nextScreen(main, SelectDoctorActivity.class);
        RecyclerView doctorList = doctors.findViewById(R.id.doctor_list);
        waitFor(() -> doctorList.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("张明远", "陈慧"), texts(doctorList, R.id.tv_name));
        row(doctorList, 0).findViewById(R.id.bt_prescribe).performClick();
        PrescribeActivity_ form = nextScreen(doctors, PrescribeActivity_.class);
        type(form, R.id.ed_name, "林一");
        type(form, R.id.ed_age, "30");
        type(form, R.id.ed_idea, "入睡困难两周");
        radio(form, R.id.radio_gender, "男");
        radio(form, R.id.radio_has, "无");
        click(form, R.id.bt_add);
        // A case picture, picked in the system picker.
        row(form.findViewById(R.id.case_list), 0).findViewById(R.id.icon).performClick();
        // The picker must be the next started activity. getNextStartedActivity also removes it
        // from the queue, so a later next(form) would not see it again.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = File.createTempFile("case", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // A small temp file is handed back as the picker's result, so the form has a case picture
        // to upload.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowToast.reset();
        click(form, R.id.bt_submit);
        assertEquals("提交成功,请等待医生处理", toastAfter(null));
        // Right after submitting, the backend reports prescribeState 2. Once its clock is moved
        // on, it reports 1, with the amount set to the prescribed two.
        assertEquals(2, cart(2).getJSONObject(0).getIntValue("prescribeState"));
        server.advance(TimeUnit.MINUTES.toMillis(20));   // the doctor, then the platform, pass it
        JSONObject line = cart(2).getJSONObject(0);
        assertEquals(1, line.getIntValue("prescribeState"));
        assertEquals(2, line.getIntValue("amount"));

        // Back in the cart the line has its prescription.
        app.pause().resume();
        settle();
        assertEquals("查看处方", text(row(list, 0), R.id.look_over));
        row(list, 0).findViewById(R.id.look_over).performClick();
        CheckRecipeActivity recipe = nextScreen(main, CheckRecipeActivity.class);
        waitFor(() -> !text(recipe, R.id.tv_doctor_name).isEmpty());
        assertEquals("张明远", text(recipe, R.id.tv_doctor_name));
        assertEquals("x2", text(recipe, R.id.tv_num));
        assertEquals("平台已通过", text(recipe, R.id.tv_state_describe));
    }

    @Test
    public void prescribedItemKeptAtItsCount() {
        add(41, 1);
        JSONObject line = cart(2).getJSONObject(0);
        // The prescription is added and passed straight on the backend, skipping the doctor
        // screens: doctor 3, a buy count of 2.
        call("userApi/shopCar/addPrescribe.json", "authentication=" + auth + "&shopCarId=" + line.getString("id")
                + "&doctorId=3&userName=林一&age=30&sex=2&conditionDesc=入睡困难&allergy=2&buySum=2");
        server.advance(TimeUnit.MINUTES.toMillis(20));
        View cart = cartTab();
        TnIndexActivity main = app.get();
        RecyclerView list = cart.findViewById(R.id.commodity_list);
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.bt_add).performClick();
        assertEquals("该商品已开处方,按处方单数量购买", toastAfter(null));
        assertEquals("2", text(row(list, 0), R.id.number));
        row(list, 0).findViewById(R.id.bt_select).performClick();
        // Worked total: the line stays at 2, so 90.00 means 45.00 per item, and the plus button
        // changed nothing.
        assertEquals("¥90.00", text(cart, R.id.tv_total));

        // Adding it again from its page is refused too.
        row(list, 0).findViewById(R.id.item_layout).performClick();
        CommodityDetailsActivity detail = nextScreen(main, CommodityDetailsActivity.class);
        waitFor(() -> !text(detail, R.id.tv_title).isEmpty());
        click(detail, R.id.bt_add_shopping_cat);
        Dialog spec = dialogWith(R.id.specification_flowlayout);
        ((ViewGroup) spec.findViewById(R.id.specification_flowlayout)).getChildAt(0).performClick();
        ShadowToast.reset();
        spec.findViewById(R.id.bt_confirm).performClick();
        assertEquals("该商品已开处方,按处方单数量购买", toastAfter(null));
        settle();
        // The refusal on the product page left the backend count at the prescribed 2.
        assertEquals(2, cart(2).getJSONObject(0).getIntValue("amount"));
    }

    // ---- helpers ----

    /** Waits until no request runs and the main looper has nothing left to do. */
    private void settle() {
        // Both conditions are needed: a reply handled on the main looper can schedule the next
        // request, and a finished request can post work to the looper.
        waitFor(() -> running.get() <= 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private View cartTab() {
        // Each call builds a new TnIndexActivity, so the cart loads fresh from the backend and app
        // points to the new one.
        app = Robolectric.buildActivity(TnIndexActivity.class).setup();
        click(app.get(), R.id.tab_cart);
        settle();
        // The cart fragment is looked up by its tag after settle, so its list is already filled
        // when the test reads it.
        return app.get().getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    private void add(int detailId, int amount) {
        call("userApi/shop/addShopCar.json", "authentication=" + auth + "&productDetailId=" + detailId + "&amount=" + amount);
    }

    private void address(String name, String isDefault) {
        call("userApi/myInfo/addAddress.json", "authentication=" + auth + "&userName=" + name
                + "&phone=13700000001&area=广东省 深圳市 南山区&address=科技园一路8号&isDefault=" + isDefault);
    }

    private String addressId() {
        return call("userApi/myInfo/addressList.json", "authentication=" + auth).getJSONArray("object").getJSONObject(0).getString("id");
    }

    /**
     * type picks which cart list the backend returns; the tests read type 1 for ordinary lines,
     * type 2 for the prescription line and type 3 after clearing invalid ones.
     */
    private JSONArray cart(int type) {
        return call("userApi/shopCar/carList.json", "type=" + type + "&authentication=" + auth).getJSONArray("object");
    }

    private <T extends Activity> ActivityController<T> controller(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Hands the finished screen's result to the screen that started it, which then comes back to the front. */
    private void back(ActivityController<? extends Activity> screen, Intent started, Activity finished) {
        // Robolectric does not return results on its own, so the finished screen's result code and
        // intent are passed to onActivityResult by hand. The pause and resume that follows mirrors
        // the screen coming back to the front.
        shadowOf(screen.get()).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        screen.pause().resume();
    }

    private static String text(Activity a, int id) {
        return MallTest.text(a, id);
    }

    private static View button(Dialog d, String label) {
        return find(d.getWindow().getDecorView(), label);
    }

    private static View find(View v, String label) {
        // Depth-first search for the first Button whose whole text equals the label; it returns
        // null when none matches, which lets dialog keep waiting.
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        return null;
    }

    private static void radio(Activity a, int group, String label) {
        ViewGroup g = a.findViewById(group);
        // Every child of the group must be a TextView or the cast throws. Each child whose text
        // matches is clicked.
        for (int i = 0; i < g.getChildCount(); i++)
            if (((TextView) g.getChildAt(i)).getText().toString().equals(label)) g.getChildAt(i).performClick();
    }
}
