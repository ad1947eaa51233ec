package com.melrevik.ui.topic.model.yyb.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device identifiers and system, for the page.
 */
public class DeviceInfoResponse {

    public static String getDeviceInfoRetStr(int ret, String msg, String deviceId, String imei, String androidId,
                                             String mac, String osType, String osVersion, String deviceModel) {
        JSONObject json = YYBBaseResponse.baseJson(ret, msg);
        try {
            json.put("deviceId", deviceId);
            json.put("imei", imei);
            json.put("androidId", androidId);
            json.put("mac", mac);
            json.put("osType", osType);
            json.put("osVersion", osVersion);
            json.put("deviceModel", deviceModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
