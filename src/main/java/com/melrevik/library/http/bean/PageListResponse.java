package com.melrevik.library.http.bean;

/**
 * Desc: data为分页列表的返回
 */
public class PageListResponse<T> extends Response<PageListBean<T>> {
}
