package com.app.cache;

/**
 * Posted when a download's state changed.
 */
public class DownloadStateEvent {
}
