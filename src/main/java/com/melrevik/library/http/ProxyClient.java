package com.melrevik.library.http;

import java.io.IOException;

/**
 * Desc: 实际发送请求的客户端
 */
public interface ProxyClient {

    /**
     * 同步请求
     */
    ResponseBody execute(RequestInfo requestInfo) throws IOException;

    /**
     * 异步请求, 回调在网络线程
     */
    void execute(RequestInfo requestInfo, InnerResponseCallback callback);

    interface InnerResponseCallback {

        void onResponse(ResponseBody responseBody);

        void onFailure(IOException e);
    }
}
