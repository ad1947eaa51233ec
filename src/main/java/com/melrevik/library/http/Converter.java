package com.melrevik.library.http;

import com.melrevik.library.http.exception.ConvertException;

import java.lang.reflect.Type;

/**
 * Desc: 请求返回体转换器
 */
public interface Converter {

    Object convert(ResponseBody responseBody, Type returnType) throws ConvertException;
}
