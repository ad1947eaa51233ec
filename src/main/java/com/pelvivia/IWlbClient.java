package com.pelvivia;

import org.json.JSONObject;

/**
 * A statistics client: an app or a module with its own project name, key and version.
 */
public interface IWlbClient {

    void onSdkLaunch();

    void onEvent(String eventId);

    void onSelfDefinedEvent(JSONObject data);

    WlbPropEvent newPropEvent(String eventId);

    /** The fields every request of this client carries (ids, channel, version). */
    JSONObject getCommonMsg();

    void setHeaderExtend(String headerExtend);

    void setLocation(double latitude, double longitude);

    void setPassId(String passId);

    void setVersionCode(int versionCode);

    void setVersionName(String versionName);
}
