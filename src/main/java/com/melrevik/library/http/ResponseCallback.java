package com.melrevik.library.http;

/**
 * Desc: 只关心返回结果的回调, 请求失败时默认不做处理
 */
public abstract class ResponseCallback<T> implements Callback<T> {

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
