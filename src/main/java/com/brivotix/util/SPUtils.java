package com.brivotix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivotix.BrivoTixApplication;

/**
 * The app's stored values (token, account, IM login, search history...) in one SharedPreferences file.
 */
public class SPUtils {

    private static SharedPreferences sp() {
        return BrivoTixApplication.getApplication().getSharedPreferences("brivotix", Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under its own type: Integer, Long, Boolean and Float as such, anything else as its text
     * (null removes the key).
     */
    public static void setParam(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    /**
     * Reads the value stored under key as the type of defaultObject, or defaultObject when none is stored.
     */
    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * The login token ("" when logged out).
     */
    public static String getAuthentication() {
        return (String) getParam("AUTHENTICATION", "");
    }

    /**
     * The logged-in user's id as text, whatever type the login stored it as ("" when none).
     */
    public static String getPersonId_str() {
        Object id = sp().getAll().get("PERSONID");
        return id == null ? "" : id.toString();
    }
}
