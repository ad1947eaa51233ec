package com.pelvivia.internal.event;

import org.json.JSONObject;

/**
 * One statistics event, as the JSON sent to the server.
 */
public class EventJsonData {
    public final JSONObject json;
    public final long time;

    public EventJsonData(JSONObject json) {
        this.json = json;
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return json == null ? "{}" : json.toString();
    }
}
