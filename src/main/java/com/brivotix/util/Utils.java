package com.brivotix.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brivotix.BrivoTixApplication;
import com.brivotix.R;
import com.brivotix.activity.account.LoginActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Static helpers shared by the screens: image options, sizes, number and date text, the login state, uploads.
 */
public class Utils {

    /** Key of the ids of pushed orders and messages not opened yet, kept as "id,id,...". */
    private static final String PUSH_ID_LIST = "PUSH_ID_LIST";

    private static Context app() {
        return BrivoTixApplication.getApplication();
    }

    /** Glide options for every picture: a placeholder while loading, another on failure. */
    public static RequestOptions getGlideOptions() {
        return new RequestOptions().placeholder(R.mipmap.default_img).error(R.mipmap.load_failure);
    }

    /** getGlideOptions with corners rounded by 20 pixels. */
    public static RequestOptions getGlideOptions_20(Context context) {
        return getGlideOptions().transform(new RoundedCorners(20));
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * app().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, int spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The height of a review's star row. */
    public static int getStarHeight() {
        return dip2px(15);
    }

    /** A price with two decimals: 12.5 gives "12.50". */
    public static String double_00(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The date of a server time "yyyy-MM-dd HH:mm:ss" as "yyyy.MM.dd"; other text comes back unchanged. */
    public static String str2YMd(String time) {
        if (time == null) return "";
        try {
            return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /** The whole number in the text, 0 when there is none. */
    public static int String2int(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Compares two amounts given as text (a missing or malformed one counts as 0): above 0 when a is larger. */
    public static int numCompare(String a, String b) {
        return Double.compare(toDouble(a), toDouble(b));
    }

    private static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean isMobileNO(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * True when a user is logged in. Otherwise opens LoginActivity and answers false; backState 1 makes its back
     * button return to TnIndexActivity (used when the session was lost).
     */
    public static boolean goLogin(Activity activity, int... backState) {
        if (!TextUtils.isEmpty(SPUtils.getAuthentication())) return true;
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("backState", backState.length > 0 ? backState[0] : 0));
        return false;
    }

    /** Makes sure the IM service is logged in with the stored IM account before a chat opens. */
    public static void checkLoginStatus() {
        IMOpt.getInstance().doLogin();
    }

    /** Forgets the session (the account and password stay for the login form) and logs the IM service out. */
    public static void loginOut() {
        for (String key : new String[]{"AUTHENTICATION", "PERSONID", "LOGIN_INFO", "NickName", "IM_ACCOUNT", "IM_TOKEN"}) {
            SPUtils.setParam(key, "");
        }
        NIMClient.getService(AuthService.class).logout();
    }

    /** Forgets the pushed ids not opened yet. */
    public static void cleanUnreadMessage() {
        SPUtils.setParam(PUSH_ID_LIST, "");
    }

    public static void addIdToPushIdList(String id) {
        List<String> ids = pushIds();
        if (!ids.contains(id)) ids.add(id);
        SPUtils.setParam(PUSH_ID_LIST, TextUtils.join(",", ids));
    }

    public static void removeIdToPushIdList(String id) {
        List<String> ids = pushIds();
        ids.remove(id);
        SPUtils.setParam(PUSH_ID_LIST, TextUtils.join(",", ids));
    }

    private static List<String> pushIds() {
        String ids = (String) SPUtils.getParam(PUSH_ID_LIST, "");
        return ids.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Hides the navigation bar until the user swipes it back. */
    public static void hideBottomUIMenu(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void showSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** An upload form: the parameters, and the file as part "file". */
    public static MultipartBody To_MultipartBody(HashMap<String, String> map, File file) {
        return form(map).addFormDataPart("file", file.getName(), fileBody(file)).build();
    }

    /** An upload form: the parameters, and each file under its own part name. */
    public static MultipartBody To_MultipartBody_list(HashMap<String, String> map, List<UpFile> files) {
        MultipartBody.Builder builder = form(map);
        for (UpFile upFile : files) {
            File file = new File(upFile.getPath());
            builder.addFormDataPart(upFile.getKey(), file.getName(), fileBody(file));
        }
        return builder.build();
    }

    private static MultipartBody.Builder form(HashMap<String, String> map) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    private static RequestBody fileBody(File file) {
        return RequestBody.create(MediaType.parse("application/octet-stream"), file);
    }
}
