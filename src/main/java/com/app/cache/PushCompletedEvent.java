package com.app.cache;

/**
 * Posted when a push has been handled (shown or dropped).
 */
public class PushCompletedEvent {
}
