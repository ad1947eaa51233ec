package com.app.cache;

/**
 * Posted when the selection of essential or refined apps changed; type 1 means the download started.
 */
public class SelectionEvent {
    public int type;
    public int state;
}
