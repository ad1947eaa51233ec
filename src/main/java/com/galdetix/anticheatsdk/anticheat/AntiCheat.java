package com.galdetix.anticheatsdk.anticheat;

import android.content.Context;

import java.util.Map;

/**
 * An anti-fraud service: device fingerprint and event checks.
 */
public interface AntiCheat {

    void init(Context context);

    boolean isInit();

    String getDeviceId();

    void setPassId(String passId);

    void onEvent(String eventId, Map<String, String> params);
}
