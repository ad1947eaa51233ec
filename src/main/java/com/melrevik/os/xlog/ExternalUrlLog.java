/*
 * Sends the same request to each URL in urls through LogView.sendReportData. schedule, which
 * LogHandler runs first, forces the header-capable GET route and, when useUserAgent is set,
 * replaces params with a map holding the WebView user agent. send then passes params as headers
 * and postParams as the request params.
 */
package com.melrevik.os.xlog;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.melrevik.library.util.WebViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExternalUrlLog extends BaseLog {

    public List<String> urls;

    @Override
    public void schedule(Handler handler) {
        // any value other than 0 makes LogCenter use a GET request
        requestType = 1;
        useHeaders = true;
        if (useUserAgent) {
            params = new HashMap<>();
            params.put("User-Agent", WebViewUtil.getUserAgent());
        }
    }

    @Override
    public void send(@NonNull LogView logView) {
        if (urls == null || urls.isEmpty() || logView == null) {
            return;
        }
        for (String url : urls) {
            logView.sendReportData(url, getParams(), params, useHeaders, requestType, callback);
        }
    }

    @Override
    public Map<String, String> getParams() {
        return postParams;
    }
}
