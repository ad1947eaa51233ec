/*
 * Fluent contract for describing a request: each setter returns the Request so calls chain, each
 * getter reads the setting back, and build turns it into a Call. method and contentType take the
 * int codes in MethodType and ContentType.
 */
package com.melrevik.library.http;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Desc: 请求对象
 */
public interface Request {

    Call<?> build();

    Request url(String url);

    String getUrl();

    Request method(int method);

    int getMethod();

    Request returnType(Type returnType);

    Type getReturnType();

    Request returnClass(Class<?> returnClass);

    Class<?> getReturnClazz();

    Request param(String key, String value);

    Request paramMap(Map<String, String> params);

    Map<String, String> getParams();

    Map<String, File> getUploadFiles();

    Request contentType(int contentType);

    int getContentType();

    Request converter(Converter converter);

    Converter getConverter();

    Request encrypt(int algorithm);

    int getAlgorithm();

    Request file(String key, File file);

    /**
     * FORM is 0, which RequestInfo.Builder uses as its default content type.
     */
    class ContentType {
        public static final int FORM = 0;
        public static final int JSON = 1;
    }

    class MethodType {
        public static final int GET = 0;
        public static final int POST = 1;
    }

}
