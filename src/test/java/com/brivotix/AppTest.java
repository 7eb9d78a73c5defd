package com.brivotix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.http.Api;
import com.brivotix.util.Constant;
import com.brivotix.util.SPUtils;
import com.netease.nimlib.sdk.NIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Each test gets a fresh backend stand-in, with Api.base_url pointed at it before the first Api is built. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        Api.base_url = server.baseUrl();
        Constant.select_tab = 0;
        // Each test is a new app process: the IM stand-in's services, and the observers that screens left there, go.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(NIMClient.class, "services")).clear();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper while the app's requests travel to the backend, until the condition holds. */
    protected void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The dialog meant (the latest showing one that passes the test), waiting for it; request progress dialogs come and go beside it. */
    protected Dialog dialog(Predicate<Dialog> meant) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && meant.test(d)) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** The latest dialog, once one showing holds the view id. */
    protected Dialog dialogWith(int id) {
        return dialog(d -> d.findViewById(id) != null);
    }

    /** Answers the confirm dialog (YesOrNoDialong) once it shows. */
    protected void answer(boolean yes) {
        dialogWith(R.id.ok).findViewById(yes ? R.id.ok : R.id.cancel).performClick();
    }

    /** Types the pay password into InputPayPWDialog once it shows. */
    protected void enterPwd(String pwd) {
        ((TextView) dialogWith(R.id.ed_pwd).findViewById(R.id.ed_pwd)).setText(pwd);
    }

    /** The shown text view that reads s, once the screen shows it. */
    protected View waitForText(Activity a, String s) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = withText(a.getWindow().getDecorView(), s)) != null);
        return found[0];
    }

    /** The visible text view (not a field) under v that reads s, trimmed; null when none. */
    protected static View withText(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && !(v instanceof EditText) && s.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps the view, or the nearest container around it that takes taps (a list row). */
    protected static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Waits until the screens' requests are answered (no request's progress dialog shows): replies may cross, so the next choice waits. */
    protected void answered() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    protected TnIndexActivity launch() {
        return Robolectric.buildActivity(TnIndexActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The next screen the activity started (waiting for replies that start it). */
    protected Intent next(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    protected <T extends Activity> T nextScreen(Activity a, Class<T> expected) {
        Intent i = next(a);
        org.junit.Assert.assertEquals(expected.getName(), i.getComponent().getClassName());
        return open(i);
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String toastAfter(String before) {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(before));
        return ShadowToast.getTextOfLatestToast();
    }

    /** A direct call to the backend (setup only), answering the reply's "object". */
    protected JSONObject call(String path, String query) {
        try {
            Request req = new Request.Builder().url(server.baseUrl() + path + "?" + query)
                    .post(RequestBody.create(null, new byte[0])).build();
            JSONObject reply = JSON.parseObject(new OkHttpClient().newCall(req).execute().body().string());
            if (reply.getIntValue("code") != 1) fail(path + ": " + reply.getString("message"));
            return reply.get("object") instanceof JSONObject ? reply.getJSONObject("object") : reply;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers the phone with the backend and stores its session as LoginActivity does. */
    protected JSONObject loggedIn(String phone) {
        call("api/common/msg.json", "type=1&phone=" + phone);
        JSONObject info = call("userApi/auths/register.json",
                "phone=" + phone + "&password=secret123&code=" + BackendServer.lastCode(phone));
        SPUtils.setParam("AUTHENTICATION", info.getString("authentication"));
        SPUtils.setParam("PERSONID", info.getString("id"));
        SPUtils.setParam("IM_ACCOUNT", info.getString("im"));
        SPUtils.setParam("IM_TOKEN", info.getString("token"));
        return info;
    }
}
