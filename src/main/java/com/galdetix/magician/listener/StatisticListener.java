package com.galdetix.magician.listener;

/**
 * Receives the statistics events and errors of the patch framework.
 */
public interface StatisticListener {

    void onEvent(String event);

    void onError(String error);
}
