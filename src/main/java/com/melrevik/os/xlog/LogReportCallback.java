package com.melrevik.os.xlog;

/**
 * Result of one log report request.
 */
public interface LogReportCallback {

    void onSuccess();

    void onError();

    /** The body of a request that answers with one. */
    void onResponse(String response);
}
