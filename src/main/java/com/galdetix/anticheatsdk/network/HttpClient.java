package com.galdetix.anticheatsdk.network;

import java.util.Map;

/**
 * Requests of the anti-fraud module. No anti-fraud server is configured in this build, so every
 * request fails with code -1.
 */
public class HttpClient {
    public static final int ERROR_NO_SERVER = -1;

    /** The remote switch of the service for the app id. */
    public static void getConfig(String appId, NetworkCallback callback) {
        fail(callback);
    }

    /** Uploads an event with its data. */
    public static void onEvent(Map<String, Object> body, NetworkCallback callback) {
        fail(callback);
    }

    private static void fail(NetworkCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_NO_SERVER, new IllegalStateException("no anti-fraud server configured"));
        }
    }
}
