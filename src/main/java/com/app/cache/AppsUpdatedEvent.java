package com.app.cache;

/**
 * Posted when the list of updatable apps has been refreshed.
 */
public class AppsUpdatedEvent {
}
