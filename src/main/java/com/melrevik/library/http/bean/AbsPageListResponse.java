package com.melrevik.library.http.bean;

/**
 * Desc: data本身为分页列表(自定义的{@link PageListBean}子类)的返回
 */
public class AbsPageListResponse<T> extends Response<T> {
}
