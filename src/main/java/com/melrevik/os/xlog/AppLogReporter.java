package com.melrevik.os.xlog;

import android.text.TextUtils;

import com.melrevik.data.model.App;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the exposures and clicks of apps in lists: exposures are batched by
 * {@link ExposureLog2}, clicks call the app's tracking urls through {@link EventLog}.
 */
public class AppLogReporter {

    public void reportExposure(App app, int sourceFrom, int position) {
        if (app == null) {
            return;
        }
        try {
            JSONObject exposure = new JSONObject();
            exposure.put("softId", app.sid);
            exposure.put("packageName", app.packageName);
            exposure.put("sourceFrom", sourceFrom);
            exposure.put("position", position);
            exposure.put("time", System.currentTimeMillis());
            ExposureLog2 log = new ExposureLog2();
            log.setExposure(exposure);
            LogCenter.getInstance().putLogToQueue(log);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(app.extraInfo)) {
            EventLog show = new EventLog();
            show.trackJson = app.extraInfo;
            show.eventType = EventLog.TYPE_SHOW;
            LogCenter.getInstance().putLogToQueue(show);
        }
    }

    public void reportClick(App app, int sourceFrom, int position) {
        if (app == null || TextUtils.isEmpty(app.extraInfo)) {
            return;
        }
        EventLog click = new EventLog();
        click.trackJson = app.extraInfo;
        click.eventType = EventLog.TYPE_CLICK;
        LogCenter.getInstance().putLogToQueue(click);
    }
}
