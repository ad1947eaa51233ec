/*
 * Sends tracking URLs through ExternalUrlLog's GET-with-headers setup, but keeps each URL's
 * outcome in a static map so a URL is not re-sent while in flight or after the server confirmed
 * it. send registers unknown URLs as ready, and sendUrl fires only ready ones. The response
 * callback marks a URL sent when the parsed ReportResponse reports success, and ready otherwise.
 * resetStates wipes the map so every URL can be sent again.
 */
package com.melrevik.os.xlog;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.melrevik.data.model.ReportResponse;
import com.melrevik.library.util.EmptyChecker;

import java.util.Map;

public class TrackingUrlLog extends ExternalUrlLog {

    /**
     * Keyed by URL string across all instances; the values are the STATE_ constants below.
     */
    private static ArrayMap<String, Integer> urlStates = new ArrayMap<>();

    private static final int STATE_READY = 1;
    private static final int STATE_SENDING = 2;
    private static final int STATE_SENT = 3;

    @Override
    public void send(@NonNull LogView logView) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (String url : urls) {
            if (!urlStates.containsKey(url)) {
                urlStates.put(url, STATE_READY);
            }
            sendUrl(url, logView);
        }
    }

    private void sendUrl(final String url, LogView logView) {
        if (EmptyChecker.isEmpty(logView)) {
            return;
        }
        // Relies on send having registered url first, because the stored Integer is unboxed for
        // this comparison.
        if (urlStates.get(url) == STATE_READY) {
            logView.sendReportData(url, getParams(), params, useHeaders, requestType, new LogReportCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // A failed request makes the URL eligible for the next send.
                    urlStates.put(url, STATE_READY);
                }

                @Override
                public void onResponse(String response) {
                    ReportResponse trackingResponse = null;
                    try {
                        Gson gson = new Gson();
                        trackingResponse = gson.fromJson(response, ReportResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (trackingResponse != null && trackingResponse.status == ReportResponse.STATUS_SUCCESS) {
                        urlStates.put(url, STATE_SENT);
                    } else {
                        urlStates.put(url, STATE_READY);
                    }
                }
            });
            // A URL in the SENDING or SENT state is skipped by later sends until a callback or
            // resetStates returns it to READY.
            urlStates.put(url, STATE_SENDING);
        }
    }

    @Override
    public Map<String, String> getParams() {
        return postParams;
    }

    public static void resetStates() {
        if (urlStates != null) {
            urlStates.clear();
        }
    }
}
