/*
 * Adapts an OkHttp response body and its headers to the library's ResponseBody. Reads and close
 * pass straight through, and each headers() call wraps the headers in a new ResponseHeaders.
 */
package com.melrevik.library.http.wrap;

import com.melrevik.library.http.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Headers;

public class OkHttpResponseBody implements ResponseBody {
    private final okhttp3.ResponseBody rawBody;
    private final Headers rawHeaders;

    public OkHttpResponseBody(okhttp3.ResponseBody body, Headers headers) {
        rawBody = body;
        rawHeaders = headers;
    }

    /**
     * OkHttp bodies are one-shot: after string() or a full read of byteStream(), the content
     * cannot be read again.
     */
    @Override public String string() throws IOException {
        return rawBody.string();
    }

    @Override public InputStream byteStream() {
        return rawBody.byteStream();
    }

    @Override public void close() {
        rawBody.close();
    }

    @Override public ResponseHeaders headers() {
        return new ResponseHeaders(rawHeaders);
    }
}
