package com.melrevik.util.log;

import com.melrevik.os.xlog.ExposureLog2;
import com.melrevik.os.xlog.LogCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the exposures of recommended apps and sends them to the app server in one batch
 * (as ExposureLog2 logs) on flush.
 */
public class ExposureLogger {
    private static final ExposureLogger INSTANCE = new ExposureLogger();

    private final List<JSONObject> exposures = new ArrayList<>();

    public static ExposureLogger getInstance() {
        return INSTANCE;
    }

    /**
     * @param page the page (or source type) the app was shown on
     */
    public void log(int softId, int sourceFrom, String packageName, int page) {
        try {
            JSONObject exposure = new JSONObject();
            exposure.put("softId", softId);
            exposure.put("packageName", packageName);
            exposure.put("sourceFrom", sourceFrom);
            exposure.put("page", page);
            exposure.put("time", System.currentTimeMillis());
            synchronized (exposures) {
                exposures.add(exposure);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logExposure(int softId, int sourceFrom, String packageName, int sourceType) {
        log(softId, sourceFrom, packageName, sourceType);
    }

    public void flush() {
        List<JSONObject> toSend;
        synchronized (exposures) {
            toSend = new ArrayList<>(exposures);
            exposures.clear();
        }
        for (JSONObject exposure : toSend) {
            ExposureLog2 log = new ExposureLog2();
            log.setExposure(exposure);
            LogCenter.getInstance().putLogToQueue(log);
        }
    }
}
