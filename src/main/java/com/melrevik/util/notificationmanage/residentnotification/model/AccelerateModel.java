package com.melrevik.util.notificationmanage.residentnotification.model;

/**
 * When the phone was last accelerated and when tips were last shown.
 */
public interface AccelerateModel {

    long getPreviousAccTime();

    boolean setPreviousAccTime(long timeInMillis);

    long getInfoShowTime(String key);

    boolean setInfoShowTime(String key, long time);
}
