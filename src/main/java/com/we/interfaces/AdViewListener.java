package com.we.interfaces;

import org.json.JSONObject;

/**
 * Events of an ad view; each carries the ad's report data.
 */
public interface AdViewListener {

    void onAdShow(JSONObject data);

    void onAdClick(JSONObject data);

    void onAdFailed(JSONObject data);

    void onAdSwitch(JSONObject data);

    void onAdClose(JSONObject data);
}
