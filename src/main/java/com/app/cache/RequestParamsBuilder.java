package com.app.cache;

import android.content.Context;
import android.os.Build;

import com.melrevik.library.util.DeviceInfo2;

import java.util.HashMap;
import java.util.Map;

/**
 * The device and app parameters sent with the partner splash ad request.
 */
public class RequestParamsBuilder {

    public static Map<String, String> build(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("imei", nonNull(DeviceInfo2.getImei()));
        params.put("androidId", nonNull(DeviceInfo2.getAndroidId()));
        params.put("brand", nonNull(DeviceInfo2.getBrand()));
        params.put("model", nonNull(DeviceInfo2.getModel()));
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        params.put("screenWidth", String.valueOf(DeviceInfo2.getScreenWidth()));
        params.put("screenHeight", String.valueOf(DeviceInfo2.getScreenHeight()));
        params.put("netType", nonNull(DeviceInfo2.getNetworkType()));
        params.put("channel", nonNull(ChannelHelper.getChannel()));
        params.put("versionCode", String.valueOf(ChannelHelper.getVersionCode()));
        params.put("versionName", nonNull(ChannelHelper.getVersionName()));
        params.put("packageName", context != null ? context.getPackageName() : "");
        return params;
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }
}
