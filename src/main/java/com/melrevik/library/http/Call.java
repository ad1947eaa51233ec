package com.melrevik.library.http;

import com.melrevik.library.http.exception.ConvertException;

import java.io.IOException;

/**
 * Desc: 请求对象, 由接口代理根据{@link RequestInfo}创建
 */
public interface Call<T> {

    /**
     * 绑定请求信息, 返回自身
     */
    Call<T> initialize(RequestInfo requestInfo);

    /**
     * 同步请求, 返回解析后的结果
     */
    T execute() throws IOException, ConvertException;

    /**
     * 异步请求, 结果在主线程回调
     */
    void enqueue(Callback<T> callback);
}
