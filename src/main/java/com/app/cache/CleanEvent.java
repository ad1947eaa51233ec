package com.app.cache;

/**
 * Posted when a junk clean has finished.
 */
public class CleanEvent {
}
