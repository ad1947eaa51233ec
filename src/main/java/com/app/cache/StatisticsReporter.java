/*
 * Sends named events with a "fasth5_" prefix to the statistics client, and silently drops the
 * event when the name is empty or no client is available.
 */
package com.app.cache;

import android.text.TextUtils;

import com.galdetix.fasth5.AppContextHolder;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

public class StatisticsReporter {
    public static void reportEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        IWlbClient wlbClient = WlbStatistic.getAppClient(AppContextHolder.getContext());
        if (wlbClient == null) {
            return;
        }
        wlbClient.onEvent("fasth5_" + event);
    }
}
