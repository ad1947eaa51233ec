package com.pelvivia.internal.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the events of the statistics SDK.
 */
public class EventFactory {
    public static final String TYPE_COUNT = "count";
    public static final String TYPE_SELF_DEFINED = "selfDefined";

    /** A counted event with properties. */
    public static EventJsonData createCountPropEvent(JSONObject props) throws JSONException {
        JSONObject json = new JSONObject(props == null ? "{}" : props.toString());
        json.put("type", TYPE_COUNT);
        return new EventJsonData(json);
    }

    public static EventJsonData createCountEvent(String eventId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", TYPE_COUNT);
        json.put("eventId", eventId);
        return new EventJsonData(json);
    }

    public static EventJsonData createSelfDefinedEvent(JSONObject data) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", TYPE_SELF_DEFINED);
        json.put("data", data);
        return new EventJsonData(json);
    }
}
