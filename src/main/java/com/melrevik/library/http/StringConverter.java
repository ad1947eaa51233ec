/*
 * Converts a response body to its full text with string(), ignoring the requested type; an
 * IOException while reading is rethrown wrapped in ConvertException.
 */
package com.melrevik.library.http;

import com.melrevik.library.http.exception.ConvertException;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Desc: String转换器
 */
public class StringConverter implements Converter {

    @Override
    public Object convert(ResponseBody responseBody, Type returnType) throws ConvertException {
        return convertToString(responseBody, returnType);
    }

    /**
     * convert delegates here, so callers wanting a String result can call this directly without
     * casting from Object.
     */
    public String convertToString(ResponseBody responseBody, Type returnType) throws ConvertException {
        try {
            return responseBody.string();
        } catch (IOException e) {
            throw new ConvertException(e);
        }
    }
}
