/*
 * Carries one HTTP response from the downloader to its caller: status code, body stream, length,
 * media type, charset and Last-Modified. The charset stays UTF-8 unless setContentType finds a
 * second part in the header.
 */
package com.galdetix.fasth5.internal.i;

import java.io.InputStream;

/**
 * <p>HTTP 结果封装类</p>
 * <br>
 * <p>
 * http请求结果封装
 * </p>
 */

public class HttpResult {

    public int responseCode;
    public int contentLength;
    /**
     * This is the open body stream, and whoever reads this result is the one to close it.
     */
    public InputStream inputStream;
    public String contentType;
    public String charset = "UTF-8";
    public boolean success;
    public String lastModified;

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void setContentType(String contentType) {
        // Splits the header on ';'. For "text/html; charset=ISO-8859-1", contentType becomes
        // "text/html" and charset becomes "ISO-8859-1". For a plain "text/html" the charset is
        // left as it was.
        String[] value = contentType.split(";");
        this.contentType = value[0];
        if (value.length > 1) {
            this.charset = value[1].trim().replace("charset=", "");
        }
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCharset() {
        return charset;
    }

    public String getContentType() {
        return contentType;
    }

    public int getContentLength() {
        return contentLength;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getLastModified() {
        return lastModified;
    }
}
