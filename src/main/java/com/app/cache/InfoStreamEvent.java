package com.app.cache;

import com.melrevik.data.model.InfoStreamData;

/**
 * A further page of the clean-finished news feed, or its loading status ("bottom", "retry").
 */
public class InfoStreamEvent {
    public InfoStreamData data;
    public String status;
}
