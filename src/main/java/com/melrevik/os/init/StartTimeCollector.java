package com.melrevik.os.init;

import android.util.Log;

import com.melrevik.library.util.statistic.StatisticReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects how long the steps of a cold start take, in milliseconds, and reports them as one
 * JSON event once the launch page has its first focus.
 */
public class StartTimeCollector {
    private static final String TAG = "StartTimeCollector";
    private static final StartTimeCollector INSTANCE = new StartTimeCollector();

    private long applicationInit = -1;
    private long sdkInit1 = -1;
    private long sdkInit2 = -1;
    private long dialogShow = -1;
    private long navigationInit = -1;
    private long adInit = -1;
    private long adShow = -1;
    private boolean reported;

    public static StartTimeCollector getInstance() {
        return INSTANCE;
    }

    public synchronized void setApplicationInit(long time) {
        applicationInit = time;
        log("applicationInit", time);
    }

    public synchronized void setSdkInit1(long time) {
        sdkInit1 = time;
        log("sdkInit1", time);
    }

    public synchronized void setSdkInit2(long time) {
        sdkInit2 = time;
        log("sdkInit2", time);
    }

    public synchronized void setDialogShow(long time) {
        dialogShow = time;
        log("dialogShow", time);
    }

    public synchronized void setAdInit(long time) {
        adInit = time;
        log("adInit", time);
    }

    public synchronized void setAdShow(long time) {
        adShow = time;
        log("adShow", time);
    }

    /** The launch page is shown: the times collected so far go out, once a process. */
    public synchronized void setNavigationInit(long time) {
        navigationInit = time;
        log("navigationInit", time);
        if (reported) {
            return;
        }
        reported = true;
        try {
            JSONObject json = new JSONObject();
            json.put("event", "start_time");
            json.put("applicationInit", applicationInit);
            json.put("sdkInit1", sdkInit1);
            json.put("sdkInit2", sdkInit2);
            json.put("dialogShow", dialogShow);
            json.put("navigationInit", navigationInit);
            json.put("adInit", adInit);
            json.put("adShow", adShow);
            StatisticReporter.reportJsonEvent(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void log(String step, long time) {
        Log.d(TAG, step + ": " + time + "ms");
    }
}
