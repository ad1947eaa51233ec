package com.melrevik.ui.infostream.data.http;

import java.util.List;

/**
 * A page of the news feed; has_more tells whether older news follow.
 */
public class InfoStreamListResponse<T> extends InfoStreamResponse<List<T>> {
    public boolean has_more;
}
