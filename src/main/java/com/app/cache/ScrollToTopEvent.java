package com.app.cache;

/**
 * Asks the management page to scroll to its top.
 */
public class ScrollToTopEvent {
}
