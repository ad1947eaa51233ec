package com.app.cache;

/**
 * Asks rank lists to reload.
 */
public class RankRefreshEvent {
}
