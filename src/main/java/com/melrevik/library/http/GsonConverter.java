package com.melrevik.library.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melrevik.library.http.exception.ConvertException;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Desc: Gson转换器, 将返回的JSON解析为returnType
 */
public class GsonConverter implements Converter {
    private final Gson gson;

    public GsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object convert(ResponseBody responseBody, Type returnType) throws ConvertException {
        String json;
        try {
            json = responseBody.string();
        } catch (IOException e) {
            throw new ConvertException(e);
        }
        try {
            Object result = gson.fromJson(json, returnType != null ? returnType : Object.class);
            if (result == null) {
                ConvertException exception = new ConvertException("empty response");
                exception.setResponse(json);
                throw exception;
            }
            return result;
        } catch (JsonParseException e) {
            ConvertException exception = new ConvertException(e);
            exception.setResponse(json);
            throw exception;
        }
    }
}
