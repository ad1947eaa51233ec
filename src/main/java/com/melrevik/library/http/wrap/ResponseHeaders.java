/*
 * Read-only view of OkHttp response headers that forwards each lookup unchanged to the wrapped
 * Headers, by name or by position.
 */
package com.melrevik.library.http.wrap;

import java.util.List;
import java.util.Set;

import okhttp3.Headers;

public class ResponseHeaders {
    private final Headers headers;

    public ResponseHeaders(Headers headers) {
        this.headers = headers;
    }

    public String getHeader(String key) {
        // Name matching is case-insensitive. Returns the last value when a name repeats, or null
        // if the name is absent.
        return headers.get(key);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public String getHeaderName(int index) {
        // The index runs from 0 to getHeaderCount() - 1, in the order the headers were received.
        return headers.name(index);
    }

    public String getHeaderValue(int index) {
        return headers.value(index);
    }

    public Set<String> getHeaderNames(){
        return headers.names();
    }

    public List<String> getHeaderValues(String name){
        return headers.values(name);
    }
}
