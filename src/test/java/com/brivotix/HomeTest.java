package com.brivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.home.BannerDetailsActivty;
import com.brivotix.activity.home.BookingConsultActivity;
import com.brivotix.activity.home.CommentStarListActivity;
import com.brivotix.activity.home.ConsultDoctorHomePageActivty;
import com.brivotix.activity.home.DoctorListActivity;
import com.brivotix.activity.home.HomePageSearchResultActivity;
import com.brivotix.activity.home.InterrogationActivity;
import com.brivotix.activity.home.ListenDoctorHomePageActivty;
import com.brivotix.activity.home.SelectTimeActivity;
import com.brivotix.activity.home.TnSearcherActivity;
import com.brivotix.activity.pay.AppointmentPayActivity;
import com.brivotix.activity.pay.QuicklyInquirePayActivity;
import com.brivotix.util.Constant;
import com.netease.nim.uikit.business.session.P2PChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Predicate;

/** The home tab, search, the doctor list, a doctor's page, booking and the quick inquiry. */
public class HomeTest extends AppTest {

    /** The home tab: the banner opens its page, a hot listener and a hot expert open their doctor pages. */
    @Test
    public void homeTabOpensBannerAndDoctors() {
        TnIndexActivity main = home();
        JSONArray banners = call("api/view/adList.json", "postion=1").getJSONArray("object");
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        BannerDetailsActivty banner = nextScreen(main, BannerDetailsActivty.class);
        waitFor(() -> text(banner.getWindow().getDecorView(), R.id.tv_title).equals(banners.getJSONObject(0).getString("title")));

        row(main, R.id.rv_hot_listener, 0).performClick();
        ListenDoctorHomePageActivty listener = nextScreen(main, ListenDoctorHomePageActivty.class);
        waitFor(() -> text(listener.getWindow().getDecorView(), R.id.tv_name).equals("王静"));   // most helped listener
        row(main, R.id.rv_hot_expert, 0).performClick();
        ConsultDoctorHomePageActivty expert = nextScreen(main, ConsultDoctorHomePageActivty.class);
        waitFor(() -> text(expert.getWindow().getDecorView(), R.id.tv_name).equals("张明远"));
    }

    /** Search: hot words; a search rolls on past the empty tabs to the first with results, whose row opens the doctor's page; history kept and cleared. */
    @Test
    public void searchFindsDoctorsAndKeepsHistory() {
        TnIndexActivity main = home();
        main.findViewById(R.id.bt_search).performClick();
        TnSearcherActivity searcher = nextScreen(main, TnSearcherActivity.class);
        ViewGroup hot = searcher.findViewById(R.id.hot_flowlayout);
        waitFor(() -> hot.getChildCount() == 5);
        EditText box = searcher.findViewById(R.id.search_index_edit);
        box.setText("咨询师");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HomePageSearchResultActivity result = nextScreen(searcher, HomePageSearchResultActivity.class);
        ViewPager pages = result.findViewById(R.id.viewPager);
        waitFor(() -> pages.getCurrentItem() == 3);     // no article, audio or video; a consultant
        View found = row(fragment(result, 3).getView(), R.id.recipe_list, 0);
        assertEquals("张明远", text(found, R.id.tv_name));
        found.findViewById(R.id.bt_layout).performClick();
        nextScreen(result, ConsultDoctorHomePageActivty.class);
        answered();                                     // the first search's last replies are in

        EditText again = result.findViewById(R.id.search_index_edit);
        again.setText("王静");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> pages.getCurrentItem() == 4);     // on to the listeners
        found = row(fragment(result, 4).getView(), R.id.recipe_list, 0);
        assertEquals("王静", text(found, R.id.tv_name));
        found.findViewById(R.id.bt_layout).performClick();
        nextScreen(result, ListenDoctorHomePageActivty.class);

        main.findViewById(R.id.bt_search).performClick();
        ViewGroup history = nextScreen(main, TnSearcherActivity.class).findViewById(R.id.history_flowlayout);
        assertEquals(1, history.getChildCount());
        assertEquals("咨询师", ((TextView) history.getChildAt(0)).getText().toString());
        ((View) history.getParent()).getRootView().findViewById(R.id.bt_clean_history).performClick();
        assertEquals(0, history.getChildCount());
    }

    /** "More" consultants: the list shows the backend's consultants, filtered by a skill and sorted by score. */
    @Test
    public void doctorListFiltersAndSorts() {
        TnIndexActivity main = home();
        main.findViewById(R.id.bt_more_2).performClick();
        DoctorListActivity list = nextScreen(main, DoctorListActivity.class);
        RecyclerView rv = list.findViewById(R.id.doctor_list);
        waitFor(() -> names(rv).equals("张明远,陈慧"));
        Spinner skills = list.findViewById(R.id.spinner_1);
        waitFor(() -> skills.getCount() == 6);          // 全部 and the five skills
        answered();                                     // the spinners' first choices have been sent and answered too
        skills.setSelection(3);                         // 亲子教育: only 张明远 has it
        waitFor(() -> names(rv).equals("张明远"));
        skills.setSelection(2);                         // 婚恋情感: only 陈慧
        waitFor(() -> names(rv).equals("陈慧"));
        skills.setSelection(0);
        waitFor(() -> names(rv).equals("张明远,陈慧"));   // one choice at a time, as a user makes them: replies may cross
        answered();
        ((Spinner) list.findViewById(R.id.spinner_2)).setSelection(1);   // by users' score: 5.0 before 4.5
        waitFor(() -> names(rv).equals("陈慧,张明远"));
        main.findViewById(R.id.bt_more_1).performClick();
        DoctorListActivity listeners = nextScreen(main, DoctorListActivity.class);
        RecyclerView rv1 = listeners.findViewById(R.id.doctor_list);
        waitFor(() -> names(rv1).equals("王静,李然"));
        holder(rv1, 1).findViewById(R.id.bt_layout).performClick();
        ListenDoctorHomePageActivty page = nextScreen(listeners, ListenDoctorHomePageActivty.class);
        waitFor(() -> text(page.getWindow().getDecorView(), R.id.tv_name).equals("李然"));
    }

    /** A doctor's page: details, skills dialog, all reviews, follow (stored by the backend) and a chat through the IM stand-in. */
    @Test
    public void doctorPageSkillsReviewsFollowAndChat() {
        loggedIn("13900000001");
        ConsultDoctorHomePageActivty page = expertPage(home());
        View root = page.getWindow().getDecorView();
        assertEquals("用户评论(2)", text(root, R.id.tv_comment_num));
        assertEquals("12", text(root, R.id.tv_age));

        page.findViewById(R.id.bt_look_doctor_skill).performClick();
        ListView skills = dialog(d -> d.findViewById(R.id.list_view) != null).findViewById(R.id.list_view);
        assertEquals(3, skills.getAdapter().getCount());

        page.findViewById(R.id.bt_all_comment).performClick();
        CommentStarListActivity comments = nextScreen(page, CommentStarListActivity.class);
        waitFor(() -> ((RecyclerView) comments.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        assertEquals("张明远", text(comments.getWindow().getDecorView(), R.id.tv_name));

        assertEquals("关注成功", toastOnClick(page.findViewById(R.id.bt_attention)));
        assertEquals("张明远", call("userApi/myInfo/attentionList.json", "type=2&authentication=" + auth())
                .getJSONArray("object").getJSONObject(0).getString("doctorName"));

        page.findViewById(R.id.bt_chat).performClick();
        Intent chat = next(page);
        assertEquals(P2PChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("doctor3", chat.getStringExtra(P2PChatActivity.EXTRA_ACCOUNT));
    }

    /** Rule: a follow needs a login; a doctor followed shows so on a new visit, and a tap there unfollows. */
    @Test
    public void followThenUnfollow() {
        TnIndexActivity main = home();
        ConsultDoctorHomePageActivty page = expertPage(main);
        page.findViewById(R.id.bt_attention).performClick();
        assertEquals("com.brivotix.activity.account.LoginActivity", next(page).getComponent().getClassName());

        loggedIn("13900000002");
        assertEquals("关注成功", toastOnClick(page.findViewById(R.id.bt_attention)));
        ConsultDoctorHomePageActivty again = expertPage(main);
        assertEquals("取消关注成功", toastOnClick(again.findViewById(R.id.bt_attention)));
        assertTrue(call("userApi/myInfo/attentionList.json", "type=2&authentication=" + auth()).getJSONArray("object").isEmpty());
    }

    /** Booking: form, time from SelectTimeActivity, the coupon from the dialog -> an order the backend made, on the pay screen. */
    @Test
    public void bookConsultationWithCoupon() {
        loggedIn("13900000003");
        BookingConsultActivity booking = bookingForm(expertPage(home()));
        String time = chooseTime(booking);

        booking.findViewById(R.id.bt_select_discounts).performClick();
        Dialog coupons = dialog(d -> d.findViewById(R.id.list_view) != null);
        ListView list = coupons.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());      // the consultation coupon: 50 off from 200
        list.getAdapter().getView(0, null, list).findViewById(R.id.discount_layout).performClick();
        coupons.findViewById(R.id.bt_confirm).performClick();
        assertEquals("¥250.00", text(booking.getWindow().getDecorView(), R.id.tv_price));

        booking.findViewById(R.id.bt_booking).performClick();
        AppointmentPayActivity pay = nextScreen(booking, AppointmentPayActivity.class);
        JSONObject order = call("userApi/myInfo/appointmentOrderList.json", "authentication=" + auth()).getJSONArray("object").getJSONObject(0);
        assertEquals(order.getString("id"), pay.getIntent().getStringExtra("orderId"));
        assertEquals(250.0, order.getDoubleValue("payMoney"), 0.001);
        assertEquals(250.0, Double.parseDouble(pay.getIntent().getStringExtra("payMoney")), 0.001);
        assertTrue(time.endsWith(order.getString("serviceTime").substring(11)));
        assertTrue(booking.isFinishing());
    }

    /** A count changed after the coupon was chosen drops the coupon: the order is made at full price and the coupon stays unused. */
    @Test
    public void changingTheCountDropsTheChosenCoupon() {
        loggedIn("13900000007");
        BookingConsultActivity booking = bookingForm(expertPage(home()));
        chooseTime(booking);
        booking.findViewById(R.id.bt_select_discounts).performClick();
        Dialog coupons = dialog(d -> d.findViewById(R.id.list_view) != null);
        ListView list = coupons.findViewById(R.id.list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.discount_layout).performClick();
        coupons.findViewById(R.id.bt_confirm).performClick();
        booking.findViewById(R.id.bt_add).performClick();
        assertEquals("¥600.00", text(booking.getWindow().getDecorView(), R.id.tv_price));

        booking.findViewById(R.id.bt_booking).performClick();
        nextScreen(booking, AppointmentPayActivity.class);
        JSONObject order = call("userApi/myInfo/appointmentOrderList.json", "authentication=" + auth()).getJSONArray("object").getJSONObject(0);
        assertEquals(600.0, order.getDoubleValue("payMoney"), 0.001);
        assertEquals(1, call("userApi/home/discountList.json", "type=3&authentication=" + auth()).getJSONArray("object").size());
    }

    /** Rules: no booking without a time; a time taken meanwhile is refused by the backend, its message shown as a toast. */
    @Test
    public void bookingRefusals() {
        loggedIn("13900000004");
        TnIndexActivity main = home();
        BookingConsultActivity first = bookingForm(expertPage(main));
        first.findViewById(R.id.bt_booking).performClick();
        assertEquals("请选择服务时间", dialogText());
        assertNull(shadowOf(first).getNextStartedActivity());

        BookingConsultActivity second = bookingForm(expertPage(main));
        chooseTime(first);
        chooseTime(second);                              // both chose the first free time
        first.findViewById(R.id.bt_booking).performClick();
        nextScreen(first, AppointmentPayActivity.class);
        assertEquals("该时间已被预约，请重新选择服务时间", toastOnClick(second.findViewById(R.id.bt_booking)));
        assertFalse(second.isFinishing());
        assertEquals(1, call("userApi/myInfo/appointmentOrderList.json", "authentication=" + auth()).getJSONArray("object").size());
    }

    /** Quick inquiry: class and answer pickers, a reward, a picture -> uploaded, the order made, its pay screen opened. */
    @Test
    public void quickInquiryUploadsAndOrders() throws IOException {
        loggedIn("13900000005");
        InterrogationActivity form = inquiryForm(home());
        pick(form, R.id.bt_select_question_type);
        pick(form, R.id.bt_select_answer_type);
        addPicture(form);
        form.findViewById(R.id.act_interrogation_btn).performClick();
        QuicklyInquirePayActivity pay = nextScreen(form, QuicklyInquirePayActivity.class);
        JSONObject order = call("userApi/myInfo/rewardOrderList.json", "authentication=" + auth()).getJSONArray("object").getJSONObject(0);
        assertEquals(order.getString("id"), pay.getIntent().getStringExtra("orderId"));
        assertEquals(20.0, order.getDoubleValue("orderMoney"), 0.001);
        assertEquals("情绪困扰", order.getString("classifyName"));
        assertEquals(1, order.getIntValue("answerWay"));
        assertEquals(1, order.getJSONArray("picList").size());
    }

    /** Rules of the inquiry form: a cancelled class picker or a missing picture is refused before anything is sent. */
    @Test
    public void quickInquiryRefusals() throws IOException {
        loggedIn("13900000006");
        TnIndexActivity main = home();
        InterrogationActivity form = inquiryForm(main);
        form.findViewById(R.id.bt_select_question_type).performClick();
        withText(picker().getWindow().getDecorView(), "取消").performClick();
        pick(form, R.id.bt_select_answer_type);
        addPicture(form);
        form.findViewById(R.id.act_interrogation_btn).performClick();
        assertEquals("请选择问题分类", dialogText());

        InterrogationActivity bare = inquiryForm(main);
        pick(bare, R.id.bt_select_question_type);
        pick(bare, R.id.bt_select_answer_type);
        bare.findViewById(R.id.act_interrogation_btn).performClick();
        assertEquals("请上传图片", dialogText());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(shadowOf(bare).getNextStartedActivity());
        assertTrue(call("userApi/myInfo/rewardOrderList.json", "authentication=" + auth()).getJSONArray("object").isEmpty());
    }

    // ---- helpers ----

    private TnIndexActivity home() {
        Constant.select_tab = 0;
        TnIndexActivity main = launch();
        row(main, R.id.rv_hot_expert, 0);
        return main;
    }

    private ConsultDoctorHomePageActivty expertPage(TnIndexActivity main) {
        row(main, R.id.rv_hot_expert, 0).performClick();
        ConsultDoctorHomePageActivty page = nextScreen(main, ConsultDoctorHomePageActivty.class);
        waitFor(() -> text(page.getWindow().getDecorView(), R.id.tv_name).equals("张明远"));
        return page;
    }

    /** The booking form of the page's doctor, filled in except for the time, with the first service (300 a time). */
    private BookingConsultActivity bookingForm(ConsultDoctorHomePageActivty page) {
        page.findViewById(R.id.bt_booking).performClick();
        BookingConsultActivity b = nextScreen(page, BookingConsultActivity.class);
        type(b, R.id.ed_name, "李雷");
        type(b, R.id.ed_age, "30");
        type(b, R.id.ed_context, "最近总是睡不好，想聊聊。");
        ((RadioGroup) b.findViewById(R.id.radio_gender)).getChildAt(0).performClick();
        row(b, R.id.question_list, 0).findViewById(R.id.check_box).performClick();
        row(b, R.id.consult_list, 0).findViewById(R.id.item_layout).performClick();
        ((CheckBox) b.findViewById(R.id.agreement)).setChecked(true);
        return b;
    }

    /** Picks the first free time in SelectTimeActivity and hands its result back to the form; returns the time. */
    private String chooseTime(BookingConsultActivity b) {
        b.findViewById(R.id.bt_booking_time).performClick();
        Intent request = next(b);
        SelectTimeActivity st = open(request);
        View day = row(st, R.id.listview, 0);
        View slot = row(day, R.id.time_list, 0);
        String time = text(slot, R.id.tv_date);
        slot.findViewById(R.id.item_layout).performClick();
        assertTrue(st.isFinishing());
        shadowOf(b).receiveResult(request, shadowOf(st).getResultCode(), shadowOf(st).getResultIntent());
        assertTrue(text(b.getWindow().getDecorView(), R.id.tv_booking_time).endsWith(time));
        return time;
    }

    private InterrogationActivity inquiryForm(TnIndexActivity main) {
        main.findViewById(R.id.bt_inquiry).performClick();
        InterrogationActivity f = nextScreen(main, InterrogationActivity.class);
        type(f, R.id.ed_title, "孩子不愿上学");
        type(f, R.id.ed_context, "孩子最近一个月总说不想去学校，早上起床就哭，怎么办才好呢？");
        ((RadioGroup) f.findViewById(R.id.radio_group)).getChildAt(2).performClick();   // 20元
        ((CheckBox) f.findViewById(R.id.agreement)).setChecked(true);
        return f;
    }

    /** Opens the picker behind the button and confirms its first item. */
    private void pick(Activity a, int button) {
        a.findViewById(button).performClick();
        withText(picker().getWindow().getDecorView(), "确定").performClick();
    }

    /** The wheel picker shown (once its data has come). */
    private Dialog picker() {
        return dialog(d -> find(d.getWindow().getDecorView(), v -> v instanceof NumberPicker) != null);
    }

    /** Taps the add tile, and answers the platform picker with a picture file. */
    private void addPicture(InterrogationActivity form) throws IOException {
        row(form, R.id.act_interrogation_select_pic_rv, 0).findViewById(R.id.icon).performClick();
        Intent request = next(form);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        File pic = File.createTempFile("question", ".png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        RecyclerView rv = form.findViewById(R.id.act_interrogation_select_pic_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
    }

    private String toastOnClick(View v) {
        String before = ShadowToast.getTextOfLatestToast();
        v.performClick();
        return toastAfter(before);
    }

    private String auth() {
        return com.brivotix.util.SPUtils.getAuthentication();
    }

    private String dialogText() {
        return ((TextView) dialog(d -> d.findViewById(R.id.tv_context) != null).findViewById(R.id.tv_context)).getText().toString();
    }

    private Fragment fragment(HomePageSearchResultActivity a, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getItem(i);
    }

    /** Row i of the RecyclerView with that id under the activity or view, once its data is there. */
    private View row(Object root, int rvId, int i) {
        View r = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        RecyclerView rv = r.findViewById(rvId);
        waitFor(() -> holder(rv, i) != null);
        return holder(rv, i);
    }

    /** Lays the list out in full (as in a scroll view) and answers row i, or null. */
    private View holder(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** The doctors' names shown in the list, in order. */
    private String names(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) b.append(i == 0 ? "" : ",").append(text(holder(rv, i), R.id.tv_name));
        return b.toString();
    }

    private View find(View v, Predicate<View> test) {
        if (test.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), test);
                if (f != null) return f;
            }
        return null;
    }
}
