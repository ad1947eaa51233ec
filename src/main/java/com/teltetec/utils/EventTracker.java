package com.teltetec.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.teltetec.api.StarNewsSdk;
import com.teltetec.log.NewsLog;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.UUID;

/**
 * The news module's event statistics. No statistics service is linked in, so every event is only
 * written to the debug log ("no analytics"); the device identifiers the reports carry are the
 * per-install uid and empty hardware ids.
 */
public class EventTracker {
    private static final String TAG = "NewsEvent";
    private static final String PREFS = "news2345_tracker";
    private static final String KEY_UID = "uid";

    private static Application sApplication;
    private static String sUid;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void track(String... keys) {
        if (keys == null || keys.length == 0) {
            return;
        }
        NewsLog.debug(TAG, Arrays.toString(keys));
    }

    public static void track(Throwable e) {
        trackException(e);
    }

    public static void onEvent(String... keys) {
        track(keys);
    }

    public static void trackEvent(String... keys) {
        track(keys);
    }

    public static void reportEvent(String... keys) {
        track(keys);
    }

    public static void trackEvent(JSONObject event) {
        if (event != null) {
            NewsLog.debug(TAG, event.toString());
        }
    }

    public static void trackError(String url, Throwable e) {
        NewsLog.error(TAG, "request error " + url + ": " + (e == null ? "" : e.toString()));
    }

    public static void trackEvent(String url, Throwable e) {
        trackError(url, e);
    }

    public static void reportError(String url, Throwable e) {
        trackError(url, e);
    }

    public static void reportRequestError(String url, Throwable e) {
        trackError(url, e);
    }

    public static void trackException(Throwable e) {
        NewsLog.error(TAG, "exception: " + (e == null ? "" : e.toString()));
    }

    public static void reportException(Throwable e) {
        trackException(e);
    }

    public static void trackUser(String passId, String phone) {
        NewsLog.debug(TAG, "user " + (TextUtils.isEmpty(passId) ? "logged out" : "logged in"));
    }

    public static String getImei() {
        return "";
    }

    public static String getImsi() {
        return "";
    }

    public static String getWmac() {
        return "";
    }

    /**
     * A random id made on first use and kept in the module's preferences.
     */
    public static synchronized String getUid() {
        if (sUid != null) {
            return sUid;
        }
        Context context = sApplication != null ? sApplication : StarNewsSdk.getContext();
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sUid = prefs.getString(KEY_UID, null);
        if (TextUtils.isEmpty(sUid)) {
            sUid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UID, sUid).apply();
        }
        return sUid;
    }

    public static JSONObject getClientInfo() {
        JSONObject client = new JSONObject();
        try {
            client.put("uid", getUid());
            client.put("os", "android");
            client.put("osVersion", Build.VERSION.RELEASE);
            client.put("model", Build.MODEL);
            client.put("brand", Build.BRAND);
            client.put("appVersion", PackageUtils2.getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }

    public static String getSdkInfo() {
        return "sdk_version=2.3.6 os=" + Build.VERSION.RELEASE + " model=" + Build.MODEL
                + " app=" + PackageUtils2.getVersionName();
    }
}
