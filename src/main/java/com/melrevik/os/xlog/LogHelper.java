/*
 * Static helpers for tracking JSON. isSourceFrom72 and getTrackUrls parse the same trackJson
 * string, the first for its sourceFrom field and the second for a URL list under extraData.track.
 * reportSourceEvent combines them with EventLog and LogCenter to queue a click report. Parse
 * failures are printed and treated as false or as an empty list.
 */
package com.melrevik.os.xlog;

import android.text.TextUtils;

import com.melrevik.util.IdConverter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogHelper {
    public static boolean isSourceFrom72(String trackJson) {
        if (TextUtils.isEmpty(trackJson)) {
            return false;
        }
        try {
            JSONObject trackObj = new JSONObject(trackJson);
            // optInt yields 0 when sourceFrom is missing or not numeric, so only an explicit 72
            // returns true.
            int sourceFrom = trackObj.optInt("sourceFrom");
            if (sourceFrom == 72) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static boolean hasHeaderFlag(int adid) {
        byte[] bytes = IdConverter.toBytes(adid);
        // True when the second byte from IdConverter.toBytes equals 72; a null byte array gives
        // false.
        return bytes != null && bytes[1] == 72;
    }

    public static ArrayList<String> getTrackUrls(String trackJson, String trackKey) {
        ArrayList<String> trackUrls = new ArrayList<>();
        if (TextUtils.isEmpty(trackJson) || TextUtils.isEmpty(trackKey)) {
            return trackUrls;
        }
        try {
            JSONObject trackObj = new JSONObject(trackJson);
            // Example: {"extraData":{"track":{"CLICK":["u1",""]}}} with key CLICK yields [u1]; any
            // missing level yields an empty list, never null.
            JSONObject extraDataObj = trackObj.optJSONObject("extraData");
            if (extraDataObj != null) {
                JSONObject trackJsons = extraDataObj.optJSONObject("track");
                if (trackJsons != null) {
                    JSONArray trackArr = trackJsons.optJSONArray(trackKey);
                    if (trackArr != null && trackArr.length() > 0) {
                        for (int i = 0; i < trackArr.length(); i++) {
                            String url = trackArr.getString(i);
                            if (!TextUtils.isEmpty(url)) {
                                trackUrls.add(url);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trackUrls;
    }

    public static void reportSourceEvent(String trackJson) {
        // Queues nothing unless sourceFrom is 72; the queued EventLog resolves its CLICK URLs
        // later on the log thread.
        if (isSourceFrom72(trackJson)) {
            EventLog eventLog = new EventLog();
            eventLog.trackJson = trackJson;
            eventLog.eventType = EventLog.TYPE_CLICK;
            LogCenter.getInstance().putLogToQueue(eventLog);
        }
    }
}
