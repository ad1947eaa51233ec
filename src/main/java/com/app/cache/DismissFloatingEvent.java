package com.app.cache;

/**
 * Asks the push service to remove its floating notification.
 */
public class DismissFloatingEvent {
}
