/*
 * Holds one statistics client, built from the application, fixed project settings and a channel
 * from the caller, and forwards event ids to it. init must run first; until then, or if the
 * application was missing, events are dropped silently.
 */
package com.app.cache;

import android.app.Application;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneLog;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

/**
 * 描述：统计辅助类
 */

public class StatisticHelper {
    private static final String PROJECT_NAME = "";
    private static final String APP_KEY = "";
    private static final int VERSION_CODE = 1;
    private static final String VERSION_NAME = "1.0.0";
    private static IWlbClient client;


    private StatisticHelper() {
    }

    public static void init(String channel) {
        Application app = GameZoneSdk.getApplication();
        if (app == null) return;

        // Each call builds a fresh client and replaces the previous one, then reports an SDK
        // launch on it.
        client = WlbStatistic.newClientBuilder(app)
                .projectName(PROJECT_NAME)
                .appKey(APP_KEY)
                .versionName(VERSION_NAME)
                .versionCode(VERSION_CODE)
                .channel(channel)
                .build();
        if (client != null) {
            client.onSdkLaunch();
        }
    }

    public static void onEvent(String eventId) {
        // Empty event ids are ignored; accepted ones are also echoed to the debug log under the
        // tag.
        if (client != null && !TextUtils.isEmpty(eventId)) {
            client.onEvent(eventId);
            GameZoneLog.debugTagged("GameZone", eventId);
        }
    }
}
