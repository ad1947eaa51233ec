/*
 * Defines the contract LogHandler drives on its thread: schedule(handler) prepares an entry or
 * posts a deferred one, then send(logView) dispatches it, with getParams building the request
 * params.
 */
package com.melrevik.os.xlog;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseLog {

    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    public static final int TYPE_TERTIARY = 3;

    public ArrayList<String> trackUrls;
    public String url;
    public Map<String, String> params;
    public Map<String, String> postParams = new HashMap<>();
    public LogReportCallback callback;
    /**
     * When useHeaders is true, LogCenter sends 0 as POST and any other value as GET; when it is
     * false, this value is not read.
     */
    public int requestType = 0;

    public boolean useHeaders = false;
    public boolean useUserAgent = false;

    public abstract void schedule(Handler handler);

    public abstract void send(@NonNull LogView logView);

    public abstract Map<String, String> getParams();
}
