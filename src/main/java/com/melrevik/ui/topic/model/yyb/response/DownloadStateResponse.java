package com.melrevik.ui.topic.model.yyb.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The download state of an app, for the page.
 */
public class DownloadStateResponse {

    public static String getDownloadStateRetStr(int ret, String msg, int state, float progress, String packageName) {
        JSONObject json = YYBBaseResponse.baseJson(ret, msg);
        try {
            json.put("state", state);
            json.put("progress", progress);
            json.put("packageName", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
