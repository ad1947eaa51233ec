package com.galdetix.anticheatsdk.anticheat.shumei;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields sent with every anti-fraud event.
 */
public class CommonParamsFetcher {

    public static Map<String, String> fetchCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }
}
