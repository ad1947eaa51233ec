/*
 * Batches exposure records and posts them together. Each queued entry adds its exposure to a
 * shared static list in schedule, and the first one while no flush is pending posts a copy flagged
 * isScheduled to the handler one second later. When that copy arrives, its schedule returns early,
 * and its send drains the whole list into a "data" JSON array posted to EXPOSURE_URL.
 */
package com.melrevik.os.xlog;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExposureLog2 extends BaseLog {

    private static final String EXPOSURE_URL = "/index.php?c=apiLog&d=addRecomSoftListExposureLog";
    /**
     * Shared across instances: exposures collects records until the next flush, and isFlushing
     * stays true from posting a delayed flush until that flush is sent, so one second of records
     * goes out in one request.
     */
    private static List<JSONObject> exposures = new ArrayList<>();
    private static boolean isFlushing = false;
    private JSONObject exposure;
    private boolean isScheduled = false;

    @Override
    public void schedule(Handler handler) {
        if (isScheduled || handler == null) {
            return;
        }
        exposures.add(exposure);
        url = EXPOSURE_URL;
        if (!isFlushing) {
            isFlushing = true;

            // The flush is a separate instance so that its isScheduled flag makes schedule skip
            // re-adding the record, while the plain entry's send returns without sending.
            ExposureLog2 exposureLog = new ExposureLog2();
            exposureLog.url = url;
            exposureLog.exposure = exposure;
            exposureLog.isScheduled = true;
            Message message = handler.obtainMessage();
            message.obj = exposureLog;
            handler.sendMessageDelayed(message, 1 * 1000);
        }
    }

    @Override
    public void send(@NonNull LogView logView) {
        if (!isScheduled || logView == null) {
            return;
        }
        isFlushing = false;
        Map<String, String> params = getParams();
        if (params != null && !params.isEmpty()) {
            logView.sendReportData(url, params, this.params, useHeaders, requestType,
                    callback);
        }
    }

    @Override
    public Map<String, String> getParams() {
        if (exposures.size() == 0) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for (JSONObject obj : exposures) {
            if (obj != null) {
                jsonArray.put(obj);
            }
        }
        // The list is emptied here, so records added after this point go into the next batch.
        exposures.clear();
        try {
            if (jsonArray.length() > 0) {
                postParams.put("data", jsonArray.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    public void setExposure(@NonNull JSONObject exposureObj) {
        exposure = exposureObj;
    }
}
