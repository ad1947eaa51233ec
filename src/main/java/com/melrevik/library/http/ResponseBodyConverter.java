package com.melrevik.library.http;

import java.lang.reflect.Type;

/**
 * Desc: 不做转换, 直接返回请求返回体(调用方负责关闭)
 */
public class ResponseBodyConverter implements Converter {

    @Override
    public Object convert(ResponseBody responseBody, Type returnType) {
        return responseBody;
    }
}
