/*
 * Exposes a response's content as an InputStream or full String, its headers, and a close method.
 */
package com.melrevik.library.http;

import com.melrevik.library.http.wrap.ResponseHeaders;

import java.io.IOException;
import java.io.InputStream;

/**
 * Desc: 请求返回体
 */
public interface ResponseBody {
    void close();

    InputStream byteStream();

    String string() throws IOException;

    ResponseHeaders headers();
}
