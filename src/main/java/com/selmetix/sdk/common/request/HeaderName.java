package com.selmetix.sdk.common.request;

/**
 * Names of the request headers the SDK sets.
 */
public enum HeaderName {
    ACCEPT_LANGUAGE("Accept-Language"),
    USER_AGENT("User-Agent");

    private final String key;

    HeaderName(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
