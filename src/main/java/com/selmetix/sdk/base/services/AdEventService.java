package com.selmetix.sdk.base.services;

import com.selmetix.logger.SigmobLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the last event of each ad load, for the SDK's diagnostics.
 */
public class AdEventService {
    private static final int MAX_LOADS = 20;
    private static final AdEventService INSTANCE = new AdEventService();

    private final Map<String, String> lastEvents = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX_LOADS;
        }
    };

    public static AdEventService getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String event, String loadId) {
        lastEvents.put(loadId, event);
        SigmobLog.d("ad event " + event + " load " + loadId);
    }
}
