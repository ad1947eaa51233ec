package com.app.cache;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

/**
 * A cached or downloaded web resource: its body stream and the headers kept with it. The body is
 * set and read under two names each (stream / input stream / data), the charset likewise
 * (charset / encoding).
 */
public class CacheResponse {

    private String md5;
    private String etag;
    private String lastModified;
    private String charset;
    private String mimeType;
    private long length;
    private InputStream stream;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setEncoding(String encoding) {
        this.charset = encoding;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public InputStream getStream() {
        return stream;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public void setInputStream(InputStream stream) {
        this.stream = stream;
    }

    /**
     * The response handed to the WebView; a missing mime type is left for it to guess from the
     * url.
     */
    public WebResourceResponse toWebResourceResponse() {
        return new WebResourceResponse(mimeType, charset, stream);
    }

    @Override
    public String toString() {
        return "CacheResponse{md5=" + md5 + ", mimeType=" + mimeType + ", charset=" + charset
                + ", length=" + length + "}";
    }
}
