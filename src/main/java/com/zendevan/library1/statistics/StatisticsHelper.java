package com.zendevan.library1.statistics;

import android.app.Application;

import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.util.UcLog;

/**
 * Delivers the user centre's events. No statistics service is linked in: events go to the
 * debug log and to the host's UcEventListener, if it set one.
 */
public class StatisticsHelper {
    private static String sdkVersionName = "";
    private static int sdkVersionCode;

    public static void init(Application application, String versionName, int versionCode) {
        sdkVersionName = versionName;
        sdkVersionCode = versionCode;
    }

    static void send(String pageName, String position, String eventName, String extra) {
        UcLog.i("UcStatistics", "event " + pageName + "_" + position + "_" + eventName
                + (extra == null ? "" : "_" + extra) + " sdk " + sdkVersionName + "/" + sdkVersionCode);
        UcEventListener listener = UserCenter2345Manager.getInstance().getUcEventListener();
        if (listener != null) {
            listener.onEvent(pageName, position, eventName, extra);
        }
    }
}
