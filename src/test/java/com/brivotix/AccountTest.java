/*
 * Drives the login, social login, register, password-reset and agreement screens in Robolectric
 * against the test backend, each test starting from launch() and walking through the mine tab.
 * Each step types into fields and clicks buttons, then moves on with nextScreen. Results are
 * checked three ways: by the toast text, by which activity is started next, and by the
 * authentication that SPUtils stores. Backend state is checked with direct call() requests, and
 * the user() helper asks for the profile of whichever token is stored. The shared helpers at the
 * bottom chain together: registerScreen goes through loginScreen, which opens LoginActivity from
 * the mine tab's header.
 */
package com.brivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.account.BindingPhoneActivity;
import com.brivotix.activity.account.LoginActivity;
import com.brivotix.activity.account.OtherSetPasswordActivity;
import com.brivotix.activity.account.RegisterActivity;
import com.brivotix.activity.account.RegisterSetPasswordActivity;
import com.brivotix.activity.mine.setting.ForgetThePasswordActivity_;
import com.brivotix.activity.mine.setting.HelpArticleDetailActivity;
import com.brivotix.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Log in, social log in, register, reset the password, read the agreement, and the account rules. */
public class AccountTest extends AppTest {
    /**
     * An existing account: it logs in with "123456", and register refuses it as already
     * registered.
     */
    private static final String DEMO = "13800000000";

    @Test
    public void logInFromTheMineTab() {
        LoginActivity login = loginScreen();
        logIn(login, DEMO, "123456");
        assertEquals("登录成功 !", toastAfter(null));
        TnIndexActivity main = nextScreen(login, TnIndexActivity.class);
        assertEquals(DEMO, user().getString("phone"));   // the stored token is the demo user's session
        // The name is polled with waitFor rather than read once, so the check does not depend on
        // when the profile request answers.
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.tv_name).equals("小林"));
    }

    @Test
    public void socialLogInThenBindAPhoneAndSetAPassword() {
        LoginActivity login = loginScreen();
        click(login, R.id.bt_weixin);
        BindingPhoneActivity bind = nextScreen(login, BindingPhoneActivity.class);
        // This number differs from the ones the other tests register or reject (202, 203), so each
        // flow works on its own phone.
        String phone = "13900000201";
        type(bind, R.id.ed_phone, phone);
        click(bind, R.id.act_register_send_sms_code_tv);
        assertEquals("验证码发送成功", toastAfter(null));
        // BackendServer.lastCode reads the code the backend issued for this phone, so no SMS has
        // to be intercepted.
        type(bind, R.id.ed_verification, BackendServer.lastCode(phone));
        click(bind, R.id.bt_confirm);
        OtherSetPasswordActivity password = nextScreen(bind, OtherSetPasswordActivity.class);
        setPassword(password, "wechat88");
        nextScreen(password, TnIndexActivity.class);
        assertEquals("设置密码成功 !", ShadowToast.getTextOfLatestToast());
        JSONObject me = user();
        assertEquals(phone, me.getString("phone"));
        assertEquals("weixin用户", me.getString("nickName"));
        // The direct login call uses the password just set through OtherSetPasswordActivity, so it
        // exercises the new credentials on the backend.
        call("userApi/auths/login.json", "phone=" + phone + "&password=wechat88");
    }

    @Test
    public void registerThenSetAPassword() {
        RegisterActivity register = registerScreen();
        String phone = "13900000202";
        type(register, R.id.ed_phone, phone);
        click(register, R.id.act_register_send_sms_code_tv);
        assertEquals("验证码发送成功", toastAfter(null));
        type(register, R.id.ed_verification, BackendServer.lastCode(phone));
        click(register, R.id.register_next_btn);
        RegisterSetPasswordActivity password = nextScreen(register, RegisterSetPasswordActivity.class);
        setPassword(password, "newuser1");
        nextScreen(password, TnIndexActivity.class);
        assertEquals("注册成功 !", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, user().getString("phone"));
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() {
        LoginActivity login = loginScreen();
        click(login, R.id.bt_forget_password);
        ForgetThePasswordActivity_ forget = nextScreen(login, ForgetThePasswordActivity_.class);
        type(forget, R.id.ed_phone, DEMO);
        click(forget, R.id.tv_get_verification);
        // The sent-code toast is kept so that, once the reset is submitted, it can be passed to
        // toastAfter as the previous toast.
        String sent = toastAfter(null);
        type(forget, R.id.ed_verification, BackendServer.lastCode(DEMO));
        type(forget, R.id.ed_password, "fresh789");
        type(forget, R.id.ed_password2, "fresh789");
        click(forget, R.id.bt_finish);
        assertEquals("密码重置成功，请重新登录", toastAfter(sent));
        // The reset screen finishes itself, and the same LoginActivity instance is then used again
        // for the new login.
        assertTrue(forget.isFinishing());
        logIn(login, DEMO, "fresh789");
        assertEquals("登录成功 !", toastAfter("密码重置成功，请重新登录"));
        nextScreen(login, TnIndexActivity.class);
    }

    /** Also a request that reaches onNext under its method name: the article's title and text show. */
    @Test
    public void readTheUserAgreement() {
        LoginActivity login = loginScreen();
        click(login, R.id.bt_agreement_1);
        HelpArticleDetailActivity article = nextScreen(login, HelpArticleDetailActivity.class);
        waitFor(() -> text(article.getWindow().getDecorView(), R.id.tv_title).equals("用户协议"));
        assertTrue(text(article.getWindow().getDecorView(), R.id.tv_context).contains("注册或登录即表示您已阅读并同意本协议"));
    }

    @Test
    public void logInRefusesAnUntickedAgreementBadFieldsAndAWrongPassword() {
        LoginActivity login = loginScreen();
        ((CheckBox) login.findViewById(R.id.bt_check)).setChecked(false);
        logIn(login, DEMO, "123456");
        assertEquals("请阅读并同意用户协议 !", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.bt_check)).setChecked(true);
        // Ten digits, one short of an eleven-digit number, so the phone is refused before the
        // password is looked at.
        logIn(login, "1380000000", "123456");
        assertEquals("请输入正确的手机号 !", ShadowToast.getTextOfLatestToast());
        // Five characters, one below the six to sixteen range in the message.
        logIn(login, DEMO, "12345");
        assertEquals("请输入6-16位密码，可使用英文，数字，符号", ShadowToast.getTextOfLatestToast());
        // The format is valid, so this one reaches the backend, which refuses the password.
        logIn(login, DEMO, "654321");
        assertEquals("密码错误", toastAfter("请输入6-16位密码，可使用英文，数字，符号"));   // the backend's message
        // After the refusal no screen is started and the stored authentication stays the empty
        // string.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SPUtils.getAuthentication());
    }

    @Test
    public void registerRefusesABadPhoneAKnownPhoneAWrongCodeAndAnUntickedAgreement() {
        RegisterActivity register = registerScreen();
        // Ten digits again, so the register screen refuses it before any code is sent.
        type(register, R.id.ed_phone, "1390000020");
        click(register, R.id.act_register_send_sms_code_tv);
        assertEquals("请输入正确的手机号码 !", ShadowToast.getTextOfLatestToast());
        type(register, R.id.ed_phone, DEMO);
        click(register, R.id.act_register_send_sms_code_tv);
        assertEquals("该手机号已注册", toastAfter("请输入正确的手机号码 !"));   // isRegister refuses it
        type(register, R.id.ed_phone, "13900000203");
        click(register, R.id.act_register_send_sms_code_tv);
        toastAfter("该手机号已注册");
        type(register, R.id.ed_verification, "000000");   // codes are six digits from 100000
        click(register, R.id.register_next_btn);
        assertEquals("验证码错误", toastAfter("验证码发送成功"));
        ((CheckBox) register.findViewById(R.id.bt_check)).setChecked(false);
        type(register, R.id.ed_verification, BackendServer.lastCode("13900000203"));
        click(register, R.id.register_next_btn);
        assertEquals("请阅读并同意用户协议 !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    /** A call answered with 10001 "登录失效": MyInterceptor opens LoginActivity, Api clears the token and opens it with backState 1. */
    @Test
    public void aLostSessionSendsTheUserToLogIn() {
        // A token the backend never issued, so the getUserInfo call made when the mine tab opens
        // is answered as a lost session.
        SPUtils.setParam("AUTHENTICATION", "token-the-backend-never-gave");
        TnIndexActivity main = launch();
        click(main, R.id.tab_mine);   // getUserInfo with the token
        List<Intent> started = new ArrayList<>();
        // Each poll drains every started intent, because two LoginActivity starts are expected,
        // one with backState 1 and one without. The wait ends only once both have been collected.
        waitFor(() -> {
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) started.add(i);
            return started.stream().anyMatch(i -> i.getIntExtra("backState", 0) == 1)
                    && started.stream().anyMatch(i -> !i.hasExtra("backState"));
        });
        assertTrue(started.stream().allMatch(i -> i.getComponent().getClassName().equals(LoginActivity.class.getName())));
        assertEquals("", SPUtils.getAuthentication());
        // Only the intent carrying backState is opened, since that extra decides where the back
        // button leads.
        LoginActivity login = open(started.stream().filter(i -> i.hasExtra("backState")).findFirst().get());
        click(login, R.id.bt_back);   // backState 1: back goes home
        nextScreen(login, TnIndexActivity.class);
    }

    /** A request that ends in onError: LoginActivity shows nothing on error, so it stays as it was. */
    @Test
    public void aCallThatFailsLeavesTheLoginScreenAsItWas() {
        LoginActivity login = loginScreen();
        // With the server stopped, the login request can only fail, which is the onError path.
        server.stop();
        logIn(login, DEMO, "123456");
        // The progress dialog is showing while the request is in flight, and the next wait holds
        // until it is dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", SPUtils.getAuthentication());
    }

    /** The app's start, the mine tab, and its login gate (Utils.goLogin) on the header. */
    private LoginActivity loginScreen() {
        // Each call launches the app again, so every test gets its own TnIndexActivity.
        TnIndexActivity main = launch();
        click(main, R.id.tab_mine);
        click(main, R.id.bt_header);
        return nextScreen(main, LoginActivity.class);
    }

    /**
     * Reaches RegisterActivity through the login screen's register link, so the agreement box and
     * fields start as the login flow leaves them.
     */
    private RegisterActivity registerScreen() {
        LoginActivity login = loginScreen();
        click(login, R.id.act_login_register);
        return nextScreen(login, RegisterActivity.class);
    }

    /**
     * Fills both fields and clicks login. Every check, including the tick box, happens in
     * LoginActivity's own click handling.
     */
    private void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.ed_username, phone);
        type(login, R.id.ed_userpw, password);
        click(login, R.id.login_btn);
    }

    /**
     * Takes a plain Activity because OtherSetPasswordActivity and RegisterSetPasswordActivity
     * share the same field and button ids.
     */
    private void setPassword(android.app.Activity screen, String password) {
        type(screen, R.id.setpwd_pwd, password);
        type(screen, R.id.setpwd_repwd, password);
        click(screen, R.id.register_btn);
    }

    /** The profile of the session stored through SPUtils, as the backend knows it. */
    private JSONObject user() {
        // If no token is stored, the request carries an empty authentication value.
        return call("userApi/myInfo/getUserInfo.json", "authentication=" + SPUtils.getAuthentication());
    }
}
