package com.zendevan.library1.statistics;

/**
 * Receives the user centre's statistics events, for a host that counts them itself.
 */
public interface UcEventListener {

    void onEvent(String pageName, String position, String eventName, String extra);
}
