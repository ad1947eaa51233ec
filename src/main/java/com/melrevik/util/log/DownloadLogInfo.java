package com.melrevik.util.log;

import java.util.HashMap;
import java.util.Map;

/**
 * One download log entry (e.g. a silent install result) as it is sent to the server.
 */
public class DownloadLogInfo {
    public long downloadId;
    public int type;
    public String content;
    public long time;

    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("downloadId", String.valueOf(downloadId));
        params.put("type", String.valueOf(type));
        params.put("time", String.valueOf(time));
        if (content != null) {
            params.put("content", content);
        }
        return params;
    }
}
