package com.galdetix.anticheatsdk;

import org.json.JSONObject;

/**
 * Takes the anti-fraud module's statistics events into the host's reporting.
 */
public interface EventReporter {

    void onReport(JSONObject json);
}
