package com.melrevik.util.log;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.xlog.AdExposureLog;
import com.melrevik.os.xlog.EventLog;
import com.melrevik.os.xlog.LogCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reports that an item was shown: its tracking JSON (an app's extraInfo) is sent as a show event
 * (its SHOW tracking urls); a page's exposure key is reported as a statistic event. With {@link AdExposureLog#REPORT_TYPE_ONE} an item is reported once
 * per host (the page or presenter that shows it); pending exposures added with addExposure go
 * out on flush.
 */
public class ExposureLog {
    private static final ExposureLog INSTANCE = new ExposureLog();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> reportedOnce = new HashSet<>();
    private final List<String> pending = new ArrayList<>();

    public static ExposureLog getInstance() {
        return INSTANCE;
    }

    /**
     * @return whether the exposure was sent (false when empty or already reported once)
     */
    public boolean report(String trackJson, int reportType, Object host) {
        if (TextUtils.isEmpty(trackJson)) {
            return false;
        }
        if (reportType == AdExposureLog.REPORT_TYPE_ONE) {
            String key = System.identityHashCode(host) + ":" + trackJson;
            synchronized (reportedOnce) {
                if (!reportedOnce.add(key)) {
                    return false;
                }
            }
        }
        EventLog show = new EventLog();
        show.trackJson = trackJson;
        show.eventType = EventLog.TYPE_SHOW;
        LogCenter.getInstance().putLogToQueue(show);
        return true;
    }

    public boolean report(String trackJson, Object host) {
        return report(trackJson, AdExposureLog.DEFAULT_REPORT_TYPE, host);
    }

    /**
     * Reports after delayMs (an item counts as seen once it stayed that long).
     */
    public void report(final String trackJson, int delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                report(trackJson, AdExposureLog.DEFAULT_REPORT_TYPE, null);
            }
        }, delayMs);
    }

    /** The listener hears only of an exposure that was really sent. */
    public void logExposure(String trackJson, int reportType, Object host, ExposureSuccess listener) {
        if (report(trackJson, reportType, host) && listener != null) {
            listener.onSuccess();
        }
    }

    public interface ExposureSuccess {
        void onSuccess();
    }

    /**
     * Reports the show event of the track JSON once for this host (until {@link #untrack}).
     */
    public void track(String trackJson, Object host) {
        report(trackJson, AdExposureLog.REPORT_TYPE_ONE, host);
    }

    /**
     * Lets the key (a track JSON or an event name) be reported again for this host.
     */
    public void untrack(String key, Object host) {
        synchronized (reportedOnce) {
            reportedOnce.remove(System.identityHashCode(host) + ":" + key);
        }
    }

    /**
     * Reports a statistic event named by a page's exposure key once for this host.
     */
    public void trackExposure(String eventName, Object host) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        synchronized (reportedOnce) {
            if (!reportedOnce.add(System.identityHashCode(host) + ":" + eventName)) {
                return;
            }
        }
        StatisticReporter.reportEvent(eventName);
    }

    /**
     * Keeps the exposure until {@link #flush()}.
     */
    public void addExposure(String trackJson, Object host) {
        if (!TextUtils.isEmpty(trackJson)) {
            synchronized (pending) {
                pending.add(trackJson);
            }
        }
    }

    public void flush() {
        List<String> toSend;
        synchronized (pending) {
            toSend = new ArrayList<>(pending);
            pending.clear();
        }
        for (String trackJson : toSend) {
            report(trackJson, AdExposureLog.DEFAULT_REPORT_TYPE, null);
        }
    }

    /**
     * Forgets pending exposures and which items were already reported once.
     */
    public void clear() {
        synchronized (pending) {
            pending.clear();
        }
        synchronized (reportedOnce) {
            reportedOnce.clear();
        }
    }
}
