package com.melrevik.library.util.statistic;

/**
 * A statistic attached to a push or a notification: its type
 * ({@link StatisticReporter#TYPE_EVENT} or {@link StatisticReporter#TYPE_MESSAGE}) decides how
 * it is reported.
 */
public interface PushEvent {

    int getType();

    String getPostEvent();

    String getPostMessage();
}
