package com.app.cache;

/**
 * Posted when the home page refreshes; full screen ads close on it.
 */
public class HomeRefreshEvent {
}
