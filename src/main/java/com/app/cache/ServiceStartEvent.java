package com.app.cache;

/**
 * Posted when the download service has started.
 */
public class ServiceStartEvent {
}
