/*
 * Reports one event to the tracking URLs carried in trackJson. schedule maps eventType to a key
 * and eventName, then pulls that key's URL list out of trackJson through LogHelper.getTrackUrls.
 * send hands the list to LogView.sendReportDataTo360 and records a "request" statistic, plus a
 * "fail" statistic on the first error callback. LogHandler calls schedule and then send on the
 * same instance, so send relies on the trackUrls and eventName that schedule set.
 */
package com.melrevik.os.xlog;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.library.util.statistic.StatisticEvent;
import com.melrevik.library.util.statistic.StatisticReporter;

import java.util.Map;

public class EventLog extends BaseLog {

    public static final int TYPE_SHOW = 1;
    public static final int TYPE_CLICK = 2;
    public static final int TYPE_BEGIN_DOWNLOAD = 3;
    public static final int TYPE_DOWNLOAD = 4;
    public static final int TYPE_INSTALL = 5;

    public static final String CLIENT_IP_PLACEHOLDER = "__CLIENT_IP__";
    public static final String CLIENT_UA_PLACEHOLDER = "__CLIENT_UA__";
    public static final String OFFSET_X_PLACEHOLDER = "__OFFSET_X__";
    public static final String OFFSET_Y_PLACEHOLDER = "__OFFSET_Y__";
    public static final String TIME_START_PLACEHOLDER = "__EVENT_TIME_START__";
    public static final String TIME_END_PLACEHOLDER = "__EVENT_TIME_END__";

    public String trackJson;
    public int eventType = 0;
    private String eventName;
    private boolean reported = false;

    @Override
    public void schedule(Handler handler) {
        // trackUrls keeps its earlier value here (null on a fresh instance), so the send that
        // LogHandler runs next gets an immediate onError from sendReportDataTo360.
        if (TextUtils.isEmpty(trackJson) || handler == null) {
            return;
        }
        String trackKey = null;

        // An eventType outside 1 to 5 leaves trackKey null and eventName as it was, so
        // getTrackUrls returns an empty list and, on a fresh instance, send records no statistics.
        switch (eventType) {
            case TYPE_SHOW:
                trackKey = "SHOW";
                eventName = "show";
                break;
            case TYPE_CLICK:
                trackKey = "CLICK";
                eventName = "click";
                break;
            case TYPE_BEGIN_DOWNLOAD:
                trackKey = "BEGIN_DOWNLOAD";
                eventName = "beginDownload";
                break;
            case TYPE_DOWNLOAD:
                trackKey = "DOWNLOAD";
                eventName = "download";
                break;
            case TYPE_INSTALL:
                trackKey = "INSTALL";
                eventName = "install";
                break;

        }

        trackUrls = LogHelper.getTrackUrls(trackJson, trackKey);
        // Re-arms the failure flag, so each scheduling round records at most one fail statistic
        // even when several URLs fail.
        reported = false;
    }

    @Override
    public void send(@NonNull LogView logView) {
        if (logView == null) {
            return;
        }
        logView.sendReportDataTo360(trackUrls, new LogReportCallback() {
            @Override
            public void onError() {
                // The same callback is shared by every URL in trackUrls and fires once per failed
                // URL, so this flag keeps it to one fail statistic.
                if (!reported) {
                    reported = true;
                    if (!TextUtils.isEmpty(eventName)) {
                        StatisticEvent event = new StatisticEvent.Builder()
                                .setActionId("fail")
                                .setPageName("request360").setPosition(eventName)
                                .setType("request").build();
                        StatisticReporter.reportStatisticEvent(event);
                    }
                }
            }

            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onSuccess() {

            }
        });
        // Recorded right after the requests are dispatched, whatever their outcome, because the
        // GETs themselves run later on LogCenter's executor.
        if (!TextUtils.isEmpty(eventName)) {
            StatisticEvent event = new StatisticEvent.Builder().setActionId("request")
                    .setPageName("request360").setPosition(eventName).setType("request").build();
            StatisticReporter.reportStatisticEvent(event);
        }

    }

    @Override
    public Map<String, String> getParams() {
        // Returns null because send builds its requests from trackUrls alone.
        return null;
    }

}
