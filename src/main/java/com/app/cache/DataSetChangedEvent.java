package com.app.cache;

/**
 * Posted when cached feed ads changed and lists should redraw.
 */
public class DataSetChangedEvent {
}
