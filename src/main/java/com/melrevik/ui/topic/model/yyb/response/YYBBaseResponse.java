package com.melrevik.ui.topic.model.yyb.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a page's JS call: ret (0 for success) and msg.
 */
public class YYBBaseResponse {

    public static String getBaseRetStr(int ret, String msg) {
        return baseJson(ret, msg).toString();
    }

    public static String getSuccessBaseRetStr() {
        return getBaseRetStr(0, "成功");
    }

    static JSONObject baseJson(int ret, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
