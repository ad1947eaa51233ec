package com.app.cache;

/**
 * Posted when the game usage statistics have been updated.
 */
public class GameUsageRefreshEvent {
}
