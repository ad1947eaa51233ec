package com.melrevik.library.http;

/**
 * Desc: 异步请求回调
 */
public interface Callback<T> {

    void onResponse(Call<T> call, T response);

    /**
     * 网络错误或返回内容解析失败
     */
    void onFailure(Call<T> call, Throwable t);
}
