/*
 * Performs one GET for a URL and packs the outcome into an HttpResult. fetch uses an 8-second
 * connect and read timeout and sends no conditional header; download can add If-Modified-Since. A
 * 200 leaves the connection open and hands its body stream to the result, unzipping it when the
 * server reports gzip. A 304 counts as success with no stream, and any other status counts as
 * failure. An empty URL, or any exception along the way, yields null instead of a result.
 */
package com.galdetix.fasth5.internal.i;

import android.text.TextUtils;

import com.app.cache.Logger2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * <p>HttpUrlConnection Downloader 2</p>
 * <br>
 * <p>
 * download resource from network
 * </p>
 */

public class HttpUrlConnectionDownloader implements Downloader2 {

    @Override
    public HttpResult fetch(String url) {
        return download(url, null, 8000);
    }

    public HttpResult download(String url, String lastModified, int timeout) {
        if (TextUtils.isEmpty(url)) {
            Logger2.infoWithTag("HttpUrlConnectionDownload", "download url is null or empty");
            return null;
        }
        Logger2.infoWithTag("HttpUrlConnectionDownload", "thread:" + Thread.currentThread().getName() + " download url:" + url);
        HttpResult result = new HttpResult();
        try {
            URL url1 = new URL(url);
            HttpURLConnection connection;
            // Only the "https" scheme gets an HttpsURLConnection with its own socket factory. Any
            // other scheme takes the plain cast, which throws for a non-HTTP connection and so
            // ends in the null return below.
            if(url1.toURI().getScheme().equals("https")) {
                HttpsURLConnection conn = (HttpsURLConnection) url1.openConnection();
                connection=conn;
                // 使用系统默认的证书校验
                SSLContext sslcontext = SSLContext.getInstance("ssl");
                sslcontext.init(null,null,new SecureRandom());
                SSLSocketFactory sslsocketFactory = sslcontext.getSocketFactory();
                conn.setSSLSocketFactory(sslsocketFactory);
            } else {
                connection = (HttpURLConnection) url1.openConnection();
            }
            connection.setRequestMethod("GET");
            connection.setUseCaches(true);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if(!TextUtils.isEmpty(lastModified)) {
                connection.setRequestProperty("If-Modified-Since", lastModified);
            }
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.connect();
            int response = connection.getResponseCode();
            result.setResponseCode(response);
            // The connection is not disconnected on this path because the stream handed back still
            // reads from it.
            if (response == HttpURLConnection.HTTP_OK) {
                result.setContentLength(connection.getContentLength());
                String contentType = connection.getHeaderField("Content-Type");
                result.setLastModified(connection.getHeaderField("Last-Modified"));
                String encoding = connection.getContentEncoding();
                // This runs after the headers are read. A response with no Content-Type header
                // makes this call throw, so the catch below returns null.
                result.setContentType(contentType);
                InputStream inputStream;
                if (encoding != null && encoding.contains("gzip")) {
                    inputStream = new GZIPInputStream(connection.getInputStream());
                } else {
                    inputStream = connection.getInputStream();
                }
                result.setSuccess(true);
                result.setInputStream(inputStream);
            } else if(response == HttpURLConnection.HTTP_NOT_MODIFIED) {
                connection.disconnect();
                result.setSuccess(true);
            } else {
                result.setSuccess(false);
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger2.infoWithTag("HttpUrlConnectionDownload", "download has exception");
            e.printStackTrace();
            return null;
        }
        return result;
    }
}
