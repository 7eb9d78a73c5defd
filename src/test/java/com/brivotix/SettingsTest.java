/*
 * Walks the mine tab's profile, settings, account-security, address, help and feedback screens
 * under Robolectric, checking both what the screens show and what the test backend stored. Each
 * test starts with mineTab, which signs PHONE in, keeps its token in auth for the backend reads
 * user, addresses and isBind, and opens the main screen on the mine tab; settings and security
 * chain on from there. Picker dialogs are driven by wheels, turn and confirmPicker, notice dialogs
 * read by notice, list rows reached by row, and SMS codes fetched by sentCode from BackendServer.
 * resetTab sets the static Constant.select_tab back to 0 after each test.
 */
package com.brivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.account.ChangeLoginPassword2Activity;
import com.brivotix.activity.account.ChangeLoginPasswordActivity;
import com.brivotix.activity.account.ChangePaymentPassword2Activity;
import com.brivotix.activity.account.ChangePaymentPasswordActivity;
import com.brivotix.activity.account.ChangeThePhoneNumber2Activity;
import com.brivotix.activity.account.ChangeThePhoneNumber3Activity;
import com.brivotix.activity.account.ChangeThePhoneNumberActivity;
import com.brivotix.activity.account.LoginActivity;
import com.brivotix.activity.account.SetPayPasswordActivity;
import com.brivotix.activity.mine.order.NewRedactReceiverAddressActivity;
import com.brivotix.activity.mine.order.ReceiveAddressActivity;
import com.brivotix.activity.mine.setting.AboutUsActivity_;
import com.brivotix.activity.mine.setting.AccountAndSecurityActivity;
import com.brivotix.activity.mine.setting.FeedbackActivity;
import com.brivotix.activity.mine.setting.HelpArticleDetailActivity;
import com.brivotix.activity.mine.setting.HelpCenterActivity;
import com.brivotix.activity.mine.setting.Nickname2Activity;
import com.brivotix.activity.mine.setting.PersonalDatumActivity;
import com.brivotix.activity.mine.setting.SettingUpActivity;
import com.brivotix.util.Constant;
import com.brivotix.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;

import backend.BackendServer;

/** Profile, settings, account security, addresses, about, help and feedback, from the mine tab. */
public class SettingsTest extends AppTest {
    private static final String PHONE = "13900000002";
    /**
     * Token of the signed-in user, set by mineTab and appended by hand to each backend query.
     */
    private String auth;

    /**
     * Constant.select_tab is static, so the tab a test leaves selected would otherwise carry into
     * the next test.
     */
    @After
    public void resetTab() {
        Constant.select_tab = 0;
    }

    @Test
    public void profileShowsTheUserAndChangesNicknameAndBirthday() {
        TnIndexActivity main = mineTab();
        click(main, R.id.bt_header);
        // Built through a controller from the intent main started, not with nextScreen, so the
        // test can later pause and resume the profile and see the new nickname appear.
        ActivityController<PersonalDatumActivity> c = Robolectric.buildActivity(PersonalDatumActivity.class, next(main)).setup();
        PersonalDatumActivity profile = c.get();
        // The phone shows once the profile has loaded the user.
        waitFor(() -> text(profile.getWindow().getDecorView(), R.id.tv_phone).equals(PHONE));
        click(profile, R.id.bt_nickname);
        Nickname2Activity nickname = nextScreen(profile, Nickname2Activity.class);
        type(nickname, R.id.ed_nickname, "晓林");
        click(nickname, R.id.bt_save);
        assertEquals("修改成功", toastAfter(null));
        assertTrue(nickname.isFinishing());
        // The new nickname shows on the profile only after it goes through pause and resume.
        c.pause().resume();
        waitFor(() -> text(profile.getWindow().getDecorView(), R.id.tv_nickname).equals("晓林"));

        // A birthday whose year, month and day each differ from today's.
        click(profile, R.id.bt_date_of_birth);
        NumberPicker[] wheels = wheels();
        Calendar today = Calendar.getInstance();
        // DAY_OF_MONTH counts from 1 and MONTH from 0, so Calendar.JULY is July and wheel value 7
        // is July too; the year 1991 always differs from today's. Example: on July 15 the wheels
        // are set to 1991, 8, 16, giving 1991-08-16.
        int day = today.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
        int month = today.get(Calendar.MONTH) == Calendar.JULY ? 8 : 7;
        // The wheels come in view order: year, month, day.
        turn(wheels[0], 1991);
        turn(wheels[1], month);
        turn(wheels[2], day);
        confirmPicker();
        String birthday = String.format("1991-%02d-%02d", month, day);
        // The profile shows the date at once; the backend copy is polled below rather than read
        // once.
        assertEquals(birthday, text(profile.getWindow().getDecorView(), R.id.bt_birthday));
        waitFor(() -> birthday.equals(user().getString("birthDate")));
        // The nickname saved earlier is still there after the birthday change.
        assertEquals("晓林", user().getString("nickName"));
    }

    // the phone number is changed after both numbers' codes are checked
    @Test
    public void thePhoneNumberIsChangedWithCodesSentToBothNumbers() {
        TnIndexActivity main = mineTab();
        click(main, R.id.bt_header);
        PersonalDatumActivity profile = nextScreen(main, PersonalDatumActivity.class);
        click(profile, R.id.bt_phone);
        ChangeThePhoneNumberActivity step1 = nextScreen(profile, ChangeThePhoneNumberActivity.class);
        type(step1, R.id.ed_phone, PHONE);
        // The code really sent to PHONE, read from the backend.
        String code = sentCode(step1, R.id.bt_sendcode, PHONE);
        // A code sure to differ from the real one: 000000, or 111111 when the real code is 000000.
        type(step1, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        click(step1, R.id.bt_finish);
        // The wrong code is refused with a toast and no second step opens.
        toastAfter(null);
        assertNull(shadowOf(step1).getNextStartedActivity());
        type(step1, R.id.ed_code, code);
        click(step1, R.id.bt_finish);
        ChangeThePhoneNumber2Activity step2 = nextScreen(step1, ChangeThePhoneNumber2Activity.class);
        String newPhone = "13900000012";
        type(step2, R.id.ed_phone, newPhone);
        // The new number gets its own code through bt_sendcode2.
        type(step2, R.id.ed_code, sentCode(step2, R.id.bt_sendcode2, newPhone));
        click(step2, R.id.bt_binding);
        nextScreen(step2, ChangeThePhoneNumber3Activity.class);
        // The backend now holds the new number for this user.
        assertEquals(newPhone, user().getString("phone"));
    }

    // the old login password is checked by the backend with the change, the new one typed twice, then the user logs in
    // again with it; no password is kept on the device
    @Test
    public void theLoginPasswordIsChangedAndTheUserLogsInAgain() {
        TnIndexActivity main = mineTab();
        click(main, R.id.bt_header);
        PersonalDatumActivity profile = nextScreen(main, PersonalDatumActivity.class);
        // A wrong old password still reaches step two; the refusal only comes when the change is
        // submitted.
        ChangeLoginPassword2Activity refused = passwordStepTwo(profile, "secret999");
        type(refused, R.id.ed_password, "better456");
        type(refused, R.id.ed_password2, "better456");
        click(refused, R.id.bt_finish);
        assertEquals("原密码错误", toastAfter(null));
        // With secret123 the old-password check passes, so the next refusal is only for the
        // mismatched repeat.
        ChangeLoginPassword2Activity step2 = passwordStepTwo(profile, "secret123");
        type(step2, R.id.ed_password, "better456");
        type(step2, R.id.ed_password2, "better457");
        click(step2, R.id.bt_finish);
        assertEquals("两次密码输入不一致", toastAfter(null));
        type(step2, R.id.ed_password2, "better456");
        click(step2, R.id.bt_finish);
        LoginActivity login = nextScreen(step2, LoginActivity.class);
        // Changing the password signs the user out: the stored authentication is empty when the
        // login screen opens.
        assertEquals("", SPUtils.getAuthentication());

        type(login, R.id.ed_username, PHONE);
        type(login, R.id.ed_userpw, "better456");
        ((android.widget.CompoundButton) login.findViewById(R.id.bt_check)).setChecked(true);
        click(login, R.id.login_btn);
        assertEquals(TnIndexActivity.class.getName(), next(login).getComponent().getClassName());
        // A fresh token is stored after logging in with the new password.
        assertTrue(SPUtils.getAuthentication().length() > 0);
        assertEquals("", SPUtils.getParam("USER_PW", ""));
    }

    @Test
    public void settingsShowCacheVersionAndServicePhoneAndLogOut() throws IOException {
        TnIndexActivity main = mineTab();
        // 2048 bytes in the cache directory make the cache size shown nonzero.
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "img.cache"))) {
            out.write(new byte[2048]);
        }
        SettingUpActivity settings = settings(main);
        View v = settings.getWindow().getDecorView();
        // The size reads as a number followed by KB, and must not read 0KB while the file is
        // there.
        assertTrue(text(v, R.id.tv_cache).matches("[\\d.]+KB") && !text(v, R.id.tv_cache).equals("0KB"));
        assertTrue(text(v, R.id.tv_version).matches("v\\d.*"));
        waitFor(() -> text(v, R.id.tv_merchant_phone).equals("400-820-1234"));

        click(settings, R.id.bt_clean_cache);
        // Cleaning asks for confirmation in a dialog with an ok button.
        dialog(d -> d.findViewById(R.id.ok) != null).findViewById(R.id.ok).performClick();
        // Idles the main looper for two seconds so work posted to it in that time runs before the
        // size is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0KB", text(v, R.id.tv_cache));
        assertFalse(new File(main.getCacheDir(), "img.cache").exists());

        click(settings, R.id.bt_drop_out);
        ((AlertDialog) dialog(d -> d instanceof AlertDialog && !(d instanceof ProgressDialog))).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("退出登录成功 !", toastAfter(null));
        // Logging out sends the user to a new main screen.
        Intent back = next(settings);
        assertEquals(TnIndexActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("", SPUtils.getAuthentication());
        TnIndexActivity loggedOut = open(back);
        click(loggedOut, R.id.tab_mine);
        // The mine tab then shows the login/register prompt instead of a name.
        assertEquals("登录/注册", text(loggedOut.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void accountSecurityBindsAndUnbindsASocialAccount() {
        AccountAndSecurityActivity security = security(mineTab());
        View v = security.getWindow().getDecorView();
        // Waits for the binding state to load; the phone shows as bound from signing in.
        waitFor(() -> text(v, R.id.tv_phone).equals("已绑定"));
        assertEquals("未绑定", text(v, R.id.tv_weixin));
        // Tapping the unbound WeChat row binds it with no dialog; tapping it again asks for
        // confirmation before unbinding.
        click(security, R.id.bt_weiixn_layout);
        waitFor(() -> text(v, R.id.tv_weixin).equals("已绑定(weixin用户)"));
        // The backend agrees: isBindWeChat is 1.
        assertEquals(1, call("userApi/myInfo/isBind.json", "authentication=" + auth).getIntValue("isBindWeChat"));

        click(security, R.id.bt_weiixn_layout);
        dialog(d -> d.findViewById(R.id.ok) != null).findViewById(R.id.ok).performClick();
        waitFor(() -> text(v, R.id.tv_weixin).equals("未绑定"));
        assertEquals(0, call("userApi/myInfo/isBind.json", "authentication=" + auth).getIntValue("isBindWeChat"));
    }

    // a malformed pay password is refused; the old one is checked by the backend before a new one is taken
    @Test
    public void payPasswordIsSetThenChangedOnlyAfterTheOldOneIsChecked() {
        TnIndexActivity main = mineTab();
        AccountAndSecurityActivity security = security(main);
        waitFor(() -> text(security.getWindow().getDecorView(), R.id.tv_phone).equals("已绑定"));
        // With no pay password set, this row opens SetPayPasswordActivity; once one is set, the
        // same row opens the change flow below.
        click(security, R.id.bt_security_layout);
        SetPayPasswordActivity set = nextScreen(security, SetPayPasswordActivity.class);
        // Six characters but not all digits, so refused before anything is stored.
        type(set, R.id.ed_password, "12ab56");
        type(set, R.id.ed_password2, "12ab56");
        click(set, R.id.bt_finish);
        assertEquals("请输入6位数字支付密码", toastAfter(null));
        // isSetPwd stays 0 after the refusal.
        assertEquals(0, call("userApi/myInfo/isBind.json", "authentication=" + auth).getIntValue("isSetPwd"));
        type(set, R.id.ed_password, "123456");
        type(set, R.id.ed_password2, "123456");
        click(set, R.id.bt_finish);
        // Passing the previous toast text lets the check tell the new toast from the one already
        // shown.
        assertEquals("支付密码设置成功", toastAfter("请输入6位数字支付密码"));

        AccountAndSecurityActivity again = security(main);
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.tv_phone).equals("已绑定"));
        click(again, R.id.bt_security_layout);
        ChangePaymentPasswordActivity step1 = nextScreen(again, ChangePaymentPasswordActivity.class);
        type(step1, R.id.ed_password, "654321");
        click(step1, R.id.bt_next);
        // A wrong old pay password shows a notice dialog rather than a toast, and no next screen
        // opens.
        assertEquals("支付密码错误", notice());
        assertNull(shadowOf(step1).getNextStartedActivity());
        type(step1, R.id.ed_password, "123456");
        click(step1, R.id.bt_next);
        ChangePaymentPassword2Activity step2 = nextScreen(step1, ChangePaymentPassword2Activity.class);
        // Five digits, under the six the message asks for.
        type(step2, R.id.ed_password, "12345");
        type(step2, R.id.ed_password2, "12345");
        click(step2, R.id.bt_finish);
        assertEquals("请输入6-16位数字,英文及下划线", toastAfter("支付密码设置成功"));
        type(step2, R.id.ed_password, "654321");
        type(step2, R.id.ed_password2, "654321");
        click(step2, R.id.bt_finish);
        assertEquals("支付密码修改成功", toastAfter("请输入6-16位数字,英文及下划线"));
        // Asks the backend to check 654321 as the current pay password.
        call("userApi/myInfo/checkOldPayPwd.json", "oldPwd=654321&authentication=" + auth);
    }

    @Test
    public void anAddressIsAddedWithItsRegionPickedLevelByLevel() {
        TnIndexActivity main = mineTab();
        // Row 6 of the mine tab's function list opens the address list.
        row(main.findViewById(R.id.rv_function), 6).performClick();
        // A controller again, so the list can be resumed later to show the new address.
        ActivityController<ReceiveAddressActivity> c = Robolectric.buildActivity(ReceiveAddressActivity.class, next(main)).setup();
        click(c.get(), R.id.bt_addition);
        NewRedactReceiverAddressActivity form = nextScreen(c.get(), NewRedactReceiverAddressActivity.class);
        type(form, R.id.ed_name, "林晓");
        type(form, R.id.ed_phone, PHONE);
        type(form, R.id.ed_details, "幸福路1号院2单元");
        click(form, R.id.bt_finish);
        // Finishing without a region is refused in a notice dialog.
        assertEquals("请选择所在地区", notice());
        click(form, R.id.bt_select_address);
        NumberPicker[] wheels = wheels();
        // The province wheel lists two provinces, and the district wheel starts on the districts
        // under the first province's first city.
        assertEquals("北京市,广东省", String.join(",", wheels[0].getDisplayedValues()));
        assertEquals("朝阳区,海淀区", String.join(",", wheels[2].getDisplayedValues()));
        // Index 1 selects 广东省; the city and district wheels refill, and the wait lasts until the
        // district wheel lists 天河区 first.
        turn(wheels[0], 1);
        waitFor(() -> "天河区".equals(wheels[2].getDisplayedValues()[0]));
        assertEquals("广州市,深圳市", String.join(",", wheels[1].getDisplayedValues()));
        confirmPicker();
        // Province, city and district joined by spaces.
        assertEquals("广东省 广州市 天河区", text(form.getWindow().getDecorView(), R.id.tv_address));
        click(form, R.id.bt_finish);
        assertEquals("添加成功", toastAfter(null));
        assertTrue(form.isFinishing());

        JSONObject saved = addresses().getJSONObject(0);
        assertEquals("广东省 广州市 天河区", saved.getString("area"));
        // The area id of the picked district is saved with the address.
        assertEquals("211", saved.getString("areaId"));
        // This user's only address is saved as default.
        assertEquals(1, saved.getIntValue("isDefault"));
        c.pause().resume();
        assertEquals("林晓", text(row(c.get().findViewById(R.id.location_list), 0), R.id.tv_name));
    }

    // a short street address is refused; an address is edited, made default and deleted
    @Test
    public void anAddressIsCheckedEditedMadeDefaultAndDeleted() {
        TnIndexActivity main = mineTab();
        // Two addresses go in straight through the backend, so the list opens with rows 甲 and 乙.
        for (String name : new String[]{"甲", "乙"})
            call("userApi/myInfo/addAddress.json", "userName=" + name + "&phone=" + PHONE + "&area=北京市 北京市 海淀区 &areaId=112&address=学院路20号院&authentication=" + auth);
        row(main.findViewById(R.id.rv_function), 6).performClick();
        ReceiveAddressActivity list = nextScreen(main, ReceiveAddressActivity.class);
        View second = row(list.findViewById(R.id.location_list), 1);
        assertEquals("乙", text(second, R.id.tv_name));
        second.findViewById(R.id.bt_redact).performClick();
        NewRedactReceiverAddressActivity form = nextScreen(list, NewRedactReceiverAddressActivity.class);
        assertEquals("学院路20号院", text(form.getWindow().getDecorView(), R.id.ed_details));
        // Three characters, under the five the message asks for.
        type(form, R.id.ed_details, "学院路");
        click(form, R.id.bt_finish);
        assertEquals("请输入详细地址(5-120字)", notice());
        type(form, R.id.ed_details, "学院路21号院3楼");
        ((android.widget.CompoundButton) form.findViewById(R.id.bt_switch)).setChecked(true);
        click(form, R.id.bt_finish);
        assertEquals("修改成功", toastAfter(null));
        JSONObject edited = addresses().getJSONObject(1);
        assertEquals("学院路21号院3楼", edited.getString("address"));
        assertEquals(1, edited.getIntValue("isDefault"));
        // Making 乙 default cleared it on 甲, so only one address is default.
        assertEquals(0, addresses().getJSONObject(0).getIntValue("isDefault"));

        // The first row, 甲, is opened for editing and deleted from its form.
        row(list.findViewById(R.id.location_list), 0).findViewById(R.id.bt_redact).performClick();
        NewRedactReceiverAddressActivity first = nextScreen(list, NewRedactReceiverAddressActivity.class);
        click(first, R.id.bt_delete);
        assertEquals("删除成功", toastAfter("修改成功"));
        assertEquals(1, addresses().size());
        // Only 乙 is left.
        assertEquals("乙", addresses().getJSONObject(0).getString("userName"));
    }

    @Test
    public void aboutHelpAndFeedbackWork() {
        TnIndexActivity main = mineTab();
        SettingUpActivity settings = settings(main);
        click(settings, R.id.bt_about_us);
        AboutUsActivity_ about = nextScreen(settings, AboutUsActivity_.class);
        click(about, R.id.bt_privacy);
        HelpArticleDetailActivity privacy = nextScreen(about, HelpArticleDetailActivity.class);
        waitFor(() -> text(privacy.getWindow().getDecorView(), R.id.tv_title).equals("隐私政策"));

        // The settings screen stays open while main opens the help center from row 7.
        row(main.findViewById(R.id.rv_function), 7).performClick();
        HelpCenterActivity help = nextScreen(main, HelpCenterActivity.class);
        // Row 6 of the help list is the refund article.
        View refund = row(help.findViewById(R.id.help_list), 6);
        assertEquals("如何申请退款？", text(refund, R.id.tv_title));
        refund.findViewById(R.id.item_layout).performClick();
        HelpArticleDetailActivity article = nextScreen(help, HelpArticleDetailActivity.class);
        waitFor(() -> text(article.getWindow().getDecorView(), R.id.tv_title).equals("如何申请退款？"));

        // Feedback opens from the same settings screen used for about.
        click(settings, R.id.bt_feedback);
        FeedbackActivity feedback = nextScreen(settings, FeedbackActivity.class);
        type(feedback, R.id.ed_idea, "希望增加夜间模式，晚上看更舒服");
        click(feedback, R.id.bt_submit);
        assertEquals("反馈成功", toastAfter(null));
        assertTrue(feedback.isFinishing());
    }

    // an empty or too short feedback is refused and the screen stays
    @Test
    public void anEmptyOrTooShortFeedbackIsRefused() {
        SettingUpActivity settings = settings(mineTab());
        click(settings, R.id.bt_feedback);
        FeedbackActivity feedback = nextScreen(settings, FeedbackActivity.class);
        click(feedback, R.id.bt_submit);
        assertEquals("请输入您的意见", toastAfter(null));
        // Two characters padded with spaces: six raw characters but still refused as under five,
        // so the spaces are not counted.
        type(feedback, R.id.ed_idea, "  太慢  ");
        click(feedback, R.id.bt_submit);
        assertEquals("请至少输入5个字的意见", toastAfter("请输入您的意见"));
        // The refusal keeps the screen open.
        assertFalse(feedback.isFinishing());
    }

    // ---- helpers

    /** Opens the login password change from the profile and passes its first step with the old password typed. */
    private ChangeLoginPassword2Activity passwordStepTwo(PersonalDatumActivity profile, String oldPassword) {
        click(profile, R.id.bt_password);
        ChangeLoginPasswordActivity step1 = nextScreen(profile, ChangeLoginPasswordActivity.class);
        type(step1, R.id.ed_password, oldPassword);
        click(step1, R.id.bt_next);
        return nextScreen(step1, ChangeLoginPassword2Activity.class);
    }

    /** Logs a new user in, starts the app and shows the mine tab. */
    private TnIndexActivity mineTab() {
        // Stores the token for the backend calls before the app starts.
        auth = loggedIn(PHONE).getString("authentication");
        TnIndexActivity main = launch();
        click(main, R.id.tab_mine);
        return main;
    }

    private SettingUpActivity settings(TnIndexActivity main) {
        click(main, R.id.bt_setting);
        return nextScreen(main, SettingUpActivity.class);
    }

    /**
     * Each call opens a new settings screen on top of main.
     */
    private AccountAndSecurityActivity security(TnIndexActivity main) {
        SettingUpActivity settings = settings(main);
        click(settings, R.id.bt_account_security);
        return nextScreen(settings, AccountAndSecurityActivity.class);
    }

    /**
     * The profile as the backend stores it, read with this user's token.
     */
    private JSONObject user() {
        return call("userApi/myInfo/getUserData.json", "authentication=" + auth);
    }

    private JSONArray addresses() {
        // The addresses in the backend's order; the tests expect the order they were added in.
        return call("userApi/myInfo/addressList.json", "authentication=" + auth).getJSONArray("object");
    }

    /** Taps the send-code button and answers the new code the phone gets. */
    private String sentCode(android.app.Activity a, int button, String phone) {
        // The code already recorded for the phone, so the wait below skips it and returns only a
        // code sent by this tap.
        String before = BackendServer.lastCode(phone);
        click(a, button);
        waitFor(() -> BackendServer.lastCode(phone) != null && !BackendServer.lastCode(phone).equals(before));
        return BackendServer.lastCode(phone);
    }

    /** The text of the notice dialog (OnlyContextDialog) shown last, once it shows. */
    private String notice() {
        // Waits for a dialog holding a tv_context view and reads that view's text.
        return text(dialog(d -> d.findViewById(R.id.tv_context) != null).getWindow().getDecorView(), R.id.tv_context);
    }

    /** The wheels of the picker dialog shown last. */
    private NumberPicker[] wheels() {
        java.util.List<NumberPicker> found = new java.util.ArrayList<>();
        // Polls until the latest dialog is showing and holds at least one NumberPicker.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Cleared on each try so repeated polls do not collect the same wheels twice.
            found.clear();
            if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), found);
            return !found.isEmpty();
        });
        // The wheels are in depth-first view order, which the tests index as year, month, day or
        // province, city, district.
        return found.toArray(new NumberPicker[0]);
    }

    /** Turns the wheel to the value as a finger would, so its change listener hears it. */
    private static void turn(NumberPicker wheel, int value) {
        // NumberPicker.setValue does not call the value-change listener; the hidden
        // setValueInternal with notify true does, which the address picker needs to refill its
        // lower wheels.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal", ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    /**
     * Depth-first walk over the view tree, adding each NumberPicker in child order.
     */
    private static void collect(View v, java.util.List<NumberPicker> found) {
        if (v instanceof NumberPicker) found.add((NumberPicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
    }

    /** Taps the confirm button of the picker dialog shown last. */
    private void confirmPicker() {
        // Called for its wait, so the button is only looked up once the picker dialog shows.
        wheels();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    /** The view of the list's item at pos, once the list holds it. */
    private View row(RecyclerView list, int pos) {
        // Waits until the adapter exists and holds more than pos items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos);
        // Laid out at 1080 by 8000 so rows as deep as position 7 get view holders; a row left out
        // of the layout would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }
}
