package com.melrevik.os.xlog;

import java.util.ArrayList;
import java.util.Map;

/**
 * Sends the requests of the queued logs.
 */
public interface LogView {

    /**
     * Sends params to url; with useHeaders the headers go along and method picks POST (0) or GET,
     * else the params are posted to the log server.
     */
    void sendReportData(String url, Map<String, String> params, Map<String, String> headers, boolean useHeaders,
                        int method, LogReportCallback callback);

    /** Calls each third-party tracking url with its placeholders filled. */
    void sendReportDataTo360(ArrayList<String> urls, LogReportCallback callback);
}
