package com.melrevik.library.http.bean;

/**
 * Desc: data为带banner和专题的分页列表的返回
 */
public class SpecialResponse<T, B, TO> extends Response<SpecialBean<T, B, TO>> {
}
