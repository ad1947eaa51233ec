package com.melrevik.library.http.bean;

/**
 * Desc: data为列表的返回
 */
public class ListResponse<T> extends Response<ListBean<T>> {
}
