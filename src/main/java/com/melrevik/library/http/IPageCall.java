package com.melrevik.library.http;

import com.melrevik.library.http.bean.Response;
import com.melrevik.library.http.exception.ConvertException;

import java.io.IOException;

/**
 * Desc: 分页请求
 */
public interface IPageCall<T> {

    /**
     * 同步请求下一页
     */
    Response next() throws IOException, ConvertException;

    /**
     * 同步请求跳页
     */
    Response seek(int page, String contextData) throws IOException, ConvertException;

    /**
     * 异步请求下一页
     */
    void next(Callback<T> callback);

    /**
     * 用上次的回调异步请求下一页
     */
    void nextEnqueue();

    void enqueue(Callback<T> callback);

    /**
     * 异步请求跳页
     */
    void seek(int page, String contextData, Callback<T> callback);

    int currentPage();

    int pendingPage();
}
