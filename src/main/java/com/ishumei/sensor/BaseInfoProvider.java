package com.ishumei.sensor;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Base device info every report starts from; a new map on each call, so callers may add keys.
 */
public class BaseInfoProvider implements PayloadSource {

    private BaseInfoProvider() {
    }

    public static BaseInfoProvider getInstance() {
        return Holder.instance;
    }

    public Map<String, Object> getInfo(int appId) {
        Map<String, Object> info = new HashMap<>();
        info.put("appId", appId);
        info.put("os", "android");
        info.put("osver", Build.VERSION.SDK_INT);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        return info;
    }

    @Override
    public Map<String, Object> getBaseInfo(int appId) {
        return getInfo(appId);
    }

    private static class Holder {
        private static final BaseInfoProvider instance = new BaseInfoProvider();
    }
}
