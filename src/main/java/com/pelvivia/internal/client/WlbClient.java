package com.pelvivia.internal.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.pelvivia.IWlbClient;
import com.pelvivia.WlbInfoUtils;
import com.pelvivia.WlbPropEvent;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.EventFactory;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.internal.model.ActiveStrategy;
import com.pelvivia.util.WlbLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A statistics client. This build sends no statistics anywhere: events are queued, logged when
 * the queue is flushed, and dropped.
 */
public class WlbClient implements IWlbClient, IClientImpl {
    private static final String TAG = "WlbClient";
    private static final int MAX_QUEUE = 50;
    private static final String PREFS = "wlb_client";

    private final Context context;
    private final String projectName;
    private final String appKey;
    private final String channel;
    private volatile String versionName;
    private volatile int versionCode;
    private volatile String passId;
    private volatile String headerExtend;
    private volatile double latitude;
    private volatile double longitude;
    private final List<EventJsonData> queue = new ArrayList<>();

    public WlbClient(Context context, String projectName, String appKey, String versionName, int versionCode,
                     String channel) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.projectName = projectName;
        this.appKey = appKey;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.channel = channel;
    }

    @Override
    public void onSdkLaunch() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        String key = projectName + "_launch";
        if (!sp.contains(key) && ActiveStrategy.canSendNewly(0, now)) {
            onEvent("app_newly");
        } else if (ActiveStrategy.canSendActivate(sp.getLong(key, 0), now)) {
            onEvent("app_activate");
        }
        sp.edit().putLong(key, now).apply();
    }

    @Override
    public void onEvent(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        try {
            addEvent(EventFactory.createCountEvent(eventId));
        } catch (JSONException e) {
            WlbLogger.t(TAG).e(e, "onEvent");
        }
    }

    @Override
    public void onSelfDefinedEvent(JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            addEvent(EventFactory.createSelfDefinedEvent(data));
        } catch (JSONException e) {
            WlbLogger.t(TAG).e(e, "onSelfDefinedEvent");
        }
    }

    @Override
    public WlbPropEvent newPropEvent(String eventId) {
        return new WlbPropEvent(this, eventId);
    }

    @Override
    public JSONObject getCommonMsg() {
        JSONObject json = new JSONObject();
        try {
            json.put("project", projectName);
            json.put("appKey", appKey);
            json.put("channel", channel);
            json.put("versionName", versionName);
            json.put("versionCode", versionCode);
            json.put("uid", WlbInfoUtils.getWlbUid(context, ""));
            json.put("androidId", WlbInfoUtils.getAndroidID(context, ""));
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            if (!TextUtils.isEmpty(passId)) {
                json.put("passId", passId);
            }
            if (!TextUtils.isEmpty(headerExtend)) {
                json.put("headerExtend", headerExtend);
            }
            if (latitude != 0 || longitude != 0) {
                json.put("lat", latitude);
                json.put("lng", longitude);
            }
        } catch (JSONException e) {
            WlbLogger.t(TAG).e(e, "getCommonMsg");
        }
        return json;
    }

    @Override
    public void setHeaderExtend(String headerExtend) {
        this.headerExtend = headerExtend;
    }

    @Override
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void setPassId(String passId) {
        this.passId = passId;
    }

    @Override
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public void addEvent(EventJsonData event) {
        boolean full;
        synchronized (queue) {
            queue.add(event);
            full = queue.size() >= MAX_QUEUE;
        }
        if (full) {
            sendNow();
        }
    }

    @Override
    public void sendNow() {
        List<EventJsonData> events;
        synchronized (queue) {
            events = new ArrayList<>(queue);
            queue.clear();
        }
        for (EventJsonData event : events) {
            WlbLogger.t(TAG).d(projectName + " event (not sent): " + event);
        }
    }

    @Override
    public String getChannel(String def) {
        return TextUtils.isEmpty(channel) ? def : channel;
    }

    @Override
    public String getVersionName(String def) {
        return TextUtils.isEmpty(versionName) ? def : versionName;
    }
}
