/*
 * Drives the mall tab and its screens through Robolectric: the product grid with banners, class
 * and brand filter, price sort and pull-to-load, product search and its history, a commodity's
 * detail page (cart, collect, share, comments, go to cart), buy now and the prescription refusal.
 * Each test clicks real views, waits for the screens and lists to fill, then checks both what is
 * shown and what the backend stored, read back through call(...). The auth field links a login to
 * the cart() helper, and the @Before method resets the shared tab choice. Rows are read by binding
 * them through the list's adapter, so no layout or scrolling is needed to reach any position.
 */
package com.brivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.account.LoginActivity;
import com.brivotix.activity.mall.CommodityDetailsActivity;
import com.brivotix.activity.mall.ShoppCommentStarListActivity;
import com.brivotix.activity.mall.ShoppSeachResultActivity;
import com.brivotix.activity.mall.ShoppSearcherActivity;
import com.brivotix.activity.pay.ShoppCarPayActivity;
import com.brivotix.activity.shopping_cart.SingleOrderClearingActivity;
import com.brivotix.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mall tab, search, commodity details and buy now. */
public class MallTest extends AppTest {
    /**
     * Set only by tests that take it from loggedIn's reply; cart() and the isCollect calls read
     * it, so they must come after that assignment in the same test.
     */
    private String auth;

    /**
     * Constant.select_tab is a static field read on launch, so resetting it before every test
     * keeps one test's tab choice from leaking into the next.
     */
    @Before
    public void firstTab() {
        Constant.select_tab = 0;
    }


    @Test
    public void browseFilterAndOpenCommodity() {
        loggedIn("13900000001");
        TnIndexActivity main = launch();
        View mall = mallTab(main);
        RecyclerView grid = mall.findViewById(R.id.recyclerView);
        // The default grid order; the other tests pick commodities by these positions (index 2 is
        // the eye mask, index 3 the prescription tablets).
        assertEquals(Arrays.asList("康源复合维生素片", "汤臣鱼油软胶囊", "眠安蒸汽眼罩", "华药佐匹克隆片"), titles(grid));

        // The first mall banner (get_banner "3") points at commodity 1 (adDetail type 3).
        ViewPager pager = (ViewPager) ((ViewGroup) mall.findViewById(R.id.frag_mall_banner)).getChildAt(0);
        // Two banner pages must be bound before bannerPage can find the one on screen.
        waitFor(() -> pager.getAdapter().getCount() == 2);
        bannerPage(pager, 0);
        CommodityDetailsActivity banner = nextScreen(main, CommodityDetailsActivity.class);
        waitFor(() -> text(banner, R.id.tv_title).equals("康源复合维生素片"));

        // Filter by the class 营养保健 and its brand 汤臣 (classifyList, brandList).
        filter(main, mall, 0, "汤臣");
        waitFor(() -> titles(grid).equals(Arrays.asList("汤臣鱼油软胶囊")));

        // Loading more appends the next (empty) page; refreshing reloads the first one, filter kept.
        View refresh = mall.findViewById(R.id.refreshLayout);
        // Scrolled to the end first, so the upward pull reaches the layout's load-more instead of
        // being taken by the list.
        grid.scrollBy(0, 100000);
        pull(refresh, -1);
        // The flag is read right after the gesture, before the reply, so it proves the pull
        // started a load.
        assertTrue(flag(refresh, "loading"));
        waitFor(() -> !flag(refresh, "loading"));
        // Back at the top, a downward pull is a refresh rather than a list scroll.
        grid.scrollBy(0, -100000);
        pull(refresh, 1);
        assertTrue(flag(refresh, "refreshing"));
        waitFor(() -> !flag(refresh, "refreshing"));
        // The refresh reloaded page one with the brand filter still applied, so only the one
        // brand's product remains.
        assertEquals(Arrays.asList("汤臣鱼油软胶囊"), titles(grid));

        row(grid, 0).findViewById(R.id.item_layout).performClick();
        CommodityDetailsActivity detail = nextScreen(main, CommodityDetailsActivity.class);
        waitFor(() -> text(detail, R.id.tv_title).equals("汤臣鱼油软胶囊"));
        assertEquals("¥99.00", text(detail, R.id.tv_price));
    }

    @Test
    public void priceSortFlipsAndFilterIsKeptWhenReopened() {
        TnIndexActivity main = launch();
        View mall = mallTab(main);
        RecyclerView grid = mall.findViewById(R.id.recyclerView);
        List<String> highToLow = Arrays.asList("汤臣鱼油软胶囊", "康源复合维生素片", "华药佐匹克隆片", "眠安蒸汽眼罩");
        // A copy is reversed, because Arrays.asList is backed by its array and reversing it in
        // place would also reverse highToLow.
        List<String> lowToHigh = new ArrayList<>(highToLow);
        java.util.Collections.reverse(lowToHigh);
        // The first tap on the price sort orders from high to low; a second tap flips it.
        mall.findViewById(R.id.bt_sort_3).performClick();
        waitFor(() -> titles(grid).equals(highToLow));
        mall.findViewById(R.id.bt_sort_3).performClick();
        waitFor(() -> titles(grid).equals(lowToHigh));
        // Another sort in between starts the price order again from high to low.
        mall.findViewById(R.id.bt_sort_2).performClick();
        // The order the second sort gives; only the following price tap matters, which must start
        // again from high to low.
        waitFor(() -> titles(grid).equals(Arrays.asList("眠安蒸汽眼罩", "康源复合维生素片", "汤臣鱼油软胶囊", "华药佐匹克隆片")));
        mall.findViewById(R.id.bt_sort_3).performClick();
        waitFor(() -> titles(grid).equals(highToLow));

        // A filter confirmed again unchanged keeps its brand, also for the first class.
        filter(main, mall, 0, "汤臣");
        waitFor(() -> titles(grid).equals(Arrays.asList("汤臣鱼油软胶囊")));
        mall.findViewById(R.id.bt_sort_4).performClick();
        Dialog again = filterDialog();
        RecyclerView brands = again.findViewById(R.id.list_2);
        // Waiting for the two brands of the chosen class shows the dialog reopened with that class
        // still selected.
        waitFor(() -> brands.getAdapter().getItemCount() == 2);
        again.findViewById(R.id.bt_confirm).performClick();
        // Confirming unchanged must reload with the same brand, so the grid still holds only the
        // one product.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("汤臣鱼油软胶囊"), titles(grid));
    }


    @Test
    public void searchProducts() {
        TnIndexActivity main = launch();
        mallTab(main).findViewById(R.id.bt_search).performClick();
        ShoppSearcherActivity searcher = nextScreen(main, ShoppSearcherActivity.class);
        TextView box = searcher.findViewById(R.id.search_index_edit);
        // Clearing old toasts lets toastAfter(null) report only the toast this search raises.
        ShadowToast.reset();
        // A keyword of spaces only counts as empty: a toast and no results screen.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索关键字不能为空", toastAfter(null));
        // peek leaves the queue untouched, so a later nextScreen would still see anything started
        // here.
        assertNull(shadowOf(searcher).peekNextStartedActivity());

        box.setText("维生素");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShoppSeachResultActivity result = nextScreen(searcher, ShoppSeachResultActivity.class);
        RecyclerView grid = result.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("康源复合维生素片"), titles(grid));
        // A new keyword in the results screen searches again.
        TextView again = result.findViewById(R.id.ed_search);
        again.setText("眼罩");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> titles(grid).equals(Arrays.asList("眠安蒸汽眼罩")));

        // The word is in the history the next time; clearing empties it.
        mallTab(main).findViewById(R.id.bt_search).performClick();
        ShoppSearcherActivity next = nextScreen(main, ShoppSearcherActivity.class);
        ViewGroup history = next.findViewById(R.id.history_flowlayout);
        // Only the keyword typed in the searcher is kept: the second word, searched from the
        // results screen, is not in the history.
        assertEquals(1, history.getChildCount());
        assertEquals("维生素", ((TextView) history.getChildAt(0)).getText().toString());
        history.getChildAt(0).performClick();
        // Tapping a history entry starts a search with that word as the keyWord extra.
        assertEquals("维生素", nextScreen(next, ShoppSeachResultActivity.class).getIntent().getStringExtra("keyWord"));
        click(next, R.id.bt_clean_history);
        assertEquals(0, history.getChildCount());
    }


    @Test
    public void commodityDetails() {
        auth = loggedIn("13900000002").getString("authentication");
        // The controller is kept rather than using launch(), so the end of the test can pause and
        // resume the main screen.
        ActivityController<TnIndexActivity> app = Robolectric.buildActivity(TnIndexActivity.class).setup();
        TnIndexActivity main = app.get();
        CommodityDetailsActivity detail = openCommodity(main, 0);
        // A range: the commodity's specifications differ in price, cheapest to dearest.
        assertEquals("¥68.00-118.00", text(detail, R.id.tv_price));
        assertEquals("商品评价(1)", text(detail, R.id.tv_comment_num));
        assertEquals("晴天", text(detail, R.id.tv_comment_name));

        // Add 2 of the 120 tablet specification to the cart.
        ShadowToast.reset();
        click(detail, R.id.bt_add_shopping_cat);
        Dialog spec = specDialog();
        ((ViewGroup) spec.findViewById(R.id.specification_flowlayout)).getChildAt(1).performClick();
        // One tap raises the count from 1 to 2, the amount the cart line must show.
        spec.findViewById(R.id.bt_add).performClick();
        spec.findViewById(R.id.bt_confirm).performClick();
        assertEquals("加入购物车成功", toastAfter(null));
        JSONObject line = cart(1).getJSONObject(0);
        assertEquals(12, line.getIntValue("productDetailId"));
        assertEquals(2, line.getIntValue("amount"));
        // The chosen specification stays shown on the page after the dialog closes.
        assertEquals("120片", text(detail, R.id.tv_specification));

        // Collect, then uncollect.
        click(detail, R.id.bt_collect);
        // Each toastAfter gets the text of the toast before it, so the new one is told apart from
        // the one already shown.
        assertEquals("加入收藏成功", toastAfter("加入购物车成功"));
        assertEquals(1, call("userApi/shop/productDetail.json", "id=1&authentication=" + auth).getIntValue("isCollect"));
        click(detail, R.id.bt_collect);
        assertEquals("取消收藏成功", toastAfter("加入收藏成功"));
        assertEquals(0, call("userApi/shop/productDetail.json", "id=1&authentication=" + auth).getIntValue("isCollect"));

        // Share through the share board.
        click(detail, R.id.bt_share);
        // The share board is the AlertDialog with a list view; its first item is tapped below.
        AlertDialog board = (AlertDialog) dialog(d -> d instanceof AlertDialog && ((AlertDialog) d).getListView() != null);
        assertTrue(hasText(board.getWindow().getDecorView(), "康源复合维生素片"));
        shadowOf(board).clickOnItem(0);
        assertEquals("分享成功", toastAfter("取消收藏成功"));

        click(detail, R.id.bt_all_comment);
        ShoppCommentStarListActivity comments = nextScreen(detail, ShoppCommentStarListActivity.class);
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("晴天", text(row(list, 0), R.id.tv_name));

        // "Go to cart" closes the page, and the main screen comes back on the cart tab.
        click(detail, R.id.bt_go_shoping_cat);
        assertTrue(detail.isFinishing());
        // Pausing and resuming runs the main screen's resume path, after which the cart tab (tag
        // tab3) must be the visible fragment.
        app.pause().resume();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab3").isVisible());
    }

    @Test
    public void cartNeedsLoginAndAChosenSpecification() {
        TnIndexActivity main = launch();
        View mall = mallTab(main);
        RecyclerView grid = mall.findViewById(R.id.recyclerView);
        // Signed out, the grid and the page's cart button lead to the login screen.
        row(grid, 0).findViewById(R.id.item_layout).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        ViewPager pager = (ViewPager) ((ViewGroup) mall.findViewById(R.id.frag_mall_banner)).getChildAt(0);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        // The banner opens the detail page even signed out; only its cart button then asks for a
        // login.
        bannerPage(pager, 0);
        CommodityDetailsActivity detail = nextScreen(main, CommodityDetailsActivity.class);
        waitFor(() -> !text(detail, R.id.tv_title).isEmpty());
        click(detail, R.id.bt_add_shopping_cat);
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());

        // Signed in, confirming with no specification chosen adds nothing.
        auth = loggedIn("13900000003").getString("authentication");
        ShadowToast.reset();
        click(detail, R.id.bt_add_shopping_cat);
        Dialog spec = specDialog();
        spec.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请选择规格", toastAfter(null));
        // A refused confirm leaves the dialog open for a choice.
        assertTrue(spec.isShowing());
        // Choosing one and choosing it again leaves none chosen.
        View tag = ((ViewGroup) spec.findViewById(R.id.specification_flowlayout)).getChildAt(0);
        // A second tap on the same tag deselects it, so the confirm below is refused again.
        tag.performClick();
        tag.performClick();
        ShadowToast.reset();
        spec.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请选择规格", toastAfter(null));
        // Neither refused confirm reached the backend: the cart holds no lines.
        assertEquals(0, cart(1).size());
    }


    @Test
    public void buyNow() {
        auth = loggedIn("13900000004").getString("authentication");
        // An address is stored first, so the clearing screen has a receiver and a delivery fee to
        // show.
        call("userApi/myInfo/addAddress.json", "authentication=" + auth + "&userName=林一&phone=13900000004&area=广东省 深圳市 南山区&address=科技园一路8号");
        TnIndexActivity main = launch();
        CommodityDetailsActivity detail = openCommodity(main, 2);
        click(detail, R.id.bt_buy);
        Dialog spec = specDialog();
        ((ViewGroup) spec.findViewById(R.id.specification_flowlayout)).getChildAt(0).performClick();
        spec.findViewById(R.id.bt_add).performClick();
        spec.findViewById(R.id.bt_confirm).performClick();
        SingleOrderClearingActivity clearing = nextScreen(detail, SingleOrderClearingActivity.class);
        waitFor(() -> text(clearing, R.id.tv_name).equals("林一") && text(clearing, R.id.tv_express_price).equals("¥8.00"));
        // Two of the first specification cost 79.80, so one costs 39.90.
        assertEquals("¥79.80", text(clearing, R.id.tv_total_price));
        // The total adds the 8.00 delivery fee: 79.80 + 8.00 = 87.80.
        assertEquals("¥87.80", text(clearing, R.id.tv_total));

        click(clearing, R.id.tv_submit);
        ShoppCarPayActivity pay = nextScreen(clearing, ShoppCarPayActivity.class);
        // The pay screen receives the amount as a string, without trailing zeros.
        assertEquals("87.8", pay.getIntent().getStringExtra("payMoney"));
        JSONObject order = call("userApi/myInfo/myOrderList.json", "authentication=" + auth).getJSONArray("object").getJSONObject(0);
        // The order the backend made records the two pieces chosen in the dialog.
        assertEquals(2, order.getIntValue("amounts"));
    }

    @Test
    public void buyNowRefusedForPrescriptionProduct() {
        loggedIn("13900000005");
        TnIndexActivity main = launch();
        CommodityDetailsActivity detail = openCommodity(main, 3);
        click(detail, R.id.bt_buy);
        Dialog notice = dialog(d -> d.findViewById(R.id.tv_context) != null);
        assertTrue(hasText(notice.getWindow().getDecorView(), "处方药不能直接购买,需先加入购物车,在购物车中开处方后才能购买"));
        waitFor(() -> true);
        // No screen was started: a prescription product can only go through the cart.
        assertNull(shadowOf(detail).peekNextStartedActivity());
    }

    // ---- helpers ----

    private View mallTab(TnIndexActivity main) {
        // The mall fragment is found by its tag tab2; waiting for the grid means each caller
        // starts with the products bound.
        click(main, R.id.tab_mall);
        View mall = main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
        RecyclerView grid = mall.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        return mall;
    }

    /** A commodity whose detail can't be had (gone from the shop) still opens its comments, and contact service waits. */
    @Test
    public void aCommodityWithoutItsDetailStillOpensItsComments() {
        // Built straight with commodityId 99, an id the shop does not have, so the detail reply
        // fails.
        CommodityDetailsActivity detail = Robolectric.buildActivity(CommodityDetailsActivity.class,
                new Intent().putExtra("commodityId", 99L)).setup().get();
        assertEquals("商品不存在", toastAfter(null));
        // Contact service is tapped first; the intent read next is still the comments screen's,
        // carrying the same id 99.
        click(detail, R.id.bt_contact_service);
        click(detail, R.id.bt_all_comment);
        assertEquals(99, next(detail).getLongExtra("commodityId", 0));
    }

    private CommodityDetailsActivity openCommodity(TnIndexActivity main, int index) {
        RecyclerView grid = mallTab(main).findViewById(R.id.recyclerView);
        // The title is read before the click, and the wait below matches the detail page against
        // it trimmed.
        String title = titles(grid).get(index);
        row(grid, index).findViewById(R.id.item_layout).performClick();
        CommodityDetailsActivity detail = nextScreen(main, CommodityDetailsActivity.class);
        waitFor(() -> text(detail, R.id.tv_title).trim().equals(title));
        return detail;
    }

    /** Clicks the banner page shown at index. */
    private void bannerPage(ViewPager pager, int index) {
        // No smooth scroll, so the pager's scroll position already rests on the page when it is
        // searched for.
        pager.setCurrentItem(index, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pager children are not kept in page order; the one whose left edge equals the scroll
            // offset is the one on screen.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                return;
            }
        }
        throw new AssertionError("no banner page shown");
    }

    /** Opens the filter, picks the class at index and the brand by name, and confirms. */
    private void filter(TnIndexActivity main, View mall, int classIndex, String brand) {
        mall.findViewById(R.id.bt_sort_4).performClick();
        Dialog dialog = filterDialog();
        RecyclerView classes = dialog.findViewById(R.id.list_1);
        row(classes, classIndex).findViewById(R.id.tv).performClick();
        RecyclerView brands = dialog.findViewById(R.id.list_2);
        waitFor(() -> brands.getAdapter().getItemCount() > 0);
        // Brand texts are bound with two trailing spaces, so the name is padded the same way
        // before its position is looked up.
        row(brands, texts(brands, R.id.tv).indexOf(brand + "  ")).findViewById(R.id.tv).performClick();
        dialog.findViewById(R.id.bt_confirm).performClick();
    }

    private Dialog filterDialog() {
        return dialog(d -> d.findViewById(R.id.list_1) != null);
    }

    private Dialog specDialog() {
        return dialog(d -> d.findViewById(R.id.specification_flowlayout) != null);
    }

    private JSONArray cart(int type) {
        // Type 1 is the cart list these tests read; auth must be set first.
        return call("userApi/shopCar/carList.json", "type=" + type + "&authentication=" + auth).getJSONArray("object");
    }

    private List<String> titles(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        // Titles are trimmed, since bound titles may carry surrounding spaces.
        for (String t : texts(grid, R.id.tv_tilte)) out.add(t.trim());
        return out;
    }

    /** The text of the view id in each row of the list, as its adapter binds it. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Each row is bound fresh through row(), so positions off screen are read too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return out;
    }

    /** The row at position i as the list's adapter binds it (its click listeners included). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        // A new holder of the row's view type is created and bound; it is never attached to the
        // list, so its listeners work but it has no place on screen.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** A pull down (1) or up (-1) of 300dp over the refresh layout. */
    static void pull(View refresh, int dir) {
        // y is 300dp in pixels. A downward pull starts at 10 and ends at y + 10; an upward one
        // starts at y + 10 and ends at 10. With density 1 an upward pull goes 310, 160, 10.
        float y = refresh.getResources().getDisplayMetrics().density * 300, from = dir > 0 ? 10 : y + 10;
        long t = SystemClock.uptimeMillis();
        // Down, move and up at t, t + 10 and t + 20 make one continuous gesture; the middle move
        // lets the layout see a drag before the release.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, from + dir * y / 2, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, from + dir * y, 0));
    }

    /** A state flag of the refresh layout (loading, refreshing), to wait for a pull's reply. */
    static boolean flag(View refresh, String name) {
        try {
            // getDeclaredField looks only at the layout's own class, so the flag must be declared
            // there and not in a superclass.
            Field f = refresh.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.getBoolean(refresh);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once instead of reading as false.
            throw new RuntimeException(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean hasText(View v, String text) {
        // An exact match on a TextView's whole text; otherwise children are searched depth first,
        // stopping at the first match.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
