package com.melrevik.ui.topic.model.yyb.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network type, for the page: 1 wifi, 2 4G, 3 3G, 4 2G.
 */
public class NetWorkTypeResponse {

    public static String getNetWorkTypeRetStr(int ret, String msg, int netType) {
        JSONObject json = YYBBaseResponse.baseJson(ret, msg);
        try {
            json.put("netType", netType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
