package com.app.cache;

/**
 * A reward video state change; type is the event code RewardVideoManager reports (2 skipped,
 * 6 finished, ...).
 */
public class RewardVideoEvent {
    public int type;
}
