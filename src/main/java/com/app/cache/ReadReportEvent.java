package com.app.cache;

/**
 * Posted when a reading report is ready to show.
 */
public class ReadReportEvent {
}
