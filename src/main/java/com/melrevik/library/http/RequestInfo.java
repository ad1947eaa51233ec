/*
 * Holds one request's settings, assembled through Builder and kept in final fields.
 * Builder.addParam sorts values into string parameters or upload file lists, and Builder.build
 * picks a converter from the return type when none was set. The instance shares the builder's
 * params map but keeps a copy taken at construction, so restoreDefaultParams can undo later
 * changes to it. getUrl resolves relative URLs against ServerConfig, and build creates the Call,
 * either an instance of a concrete returnClass or a ProxyCall.
 */
package com.melrevik.library.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 请求信息封装对象
 */
public final class RequestInfo {
    private final int method;
    private final String url;
    private final Map<String, String> params;
    private final Map<String, List<File>> uploadFiles;
    private final boolean useBaseUrl;
    private final Converter converter;
    private final int contentType;
    private final Type returnType;
    private final Class<?> returnClass;
    private final Map<String, String> headers;
    private final String tag;
    private final int retryCount;
    private final boolean secure;

    private final Map<String, String> defaultParams;

    public RequestInfo(Builder builder) {
        retryCount = builder.retryCount;
        url = builder.url;
        method = builder.method;
        returnType = builder.returnType;
        returnClass = builder.returnClass;
        converter = builder.converter;
        params = builder.params;
        uploadFiles = builder.uploadFiles;
        contentType = builder.contentType;
        useBaseUrl = builder.useBaseUrl;
        // params is the same map object as the builder's, so this copy is the only record of the
        // values as built and is what restoreDefaultParams puts back.
        defaultParams = new HashMap<>();
        defaultParams.putAll(params);
        headers = builder.headers;
        tag = builder.tag;
        secure = builder.secure;
    }

    public String getUrl() {
        // Empty, absolute or useBaseUrl-flagged URLs come back unchanged; otherwise a relative
        // path such as "user/info" is appended to ServerConfig.getBaseUrl(secure).
        return (TextUtils.isEmpty(url) || useBaseUrl || ServerConfig.isAbsoluteUrl(url)) ? url : ServerConfig.getBaseUrl(secure) + url;
    }

    public int getMethod() {
        return method;
    }

    public Type getReturnType() {
        return returnType;
    }

    public Class<?> getReturnClass() {
        return returnClass;
    }

    public int getContentType() {
        return contentType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isUseBaseUrl() {
        return useBaseUrl;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, List<File>> getUploadFiles() {
        return uploadFiles;
    }

    public Converter getConverter() {
        return converter;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getTag() {
        return tag;
    }

    public Call<?> build() {
        // returnClass must be set before build since it is dereferenced here; an interface skips
        // straight to ProxyCall.
        if (!returnClass.isInterface()) {
            // 如果返回类型为非接口类，则可认为返回对象为一个可自定义解析的实例
            Call<?> call = null;
            try {
                // Needs an accessible no-argument constructor; instantiation or access failures
                // are printed and fall through to ProxyCall, but a class that is not a Call throws
                // ClassCastException.
                call = (Call<?>) returnClass.newInstance();
                return call.initialize(this);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return new ProxyCall<>().initialize(this);
    }

    /**
     * Clears in place rather than replacing the map, so anyone holding params sees the restored
     * contents.
     */
    public void restoreDefaultParams() {
        params.clear();
        params.putAll(defaultParams);
    }

    public class Algorithm {
        public static final int NONE = 0;
        public static final int MD5 = 1;
        public static final int RSA = 2;
    }

    public class Format {
        public static final int TEXT = 0;
        public static final int BINARY = 1;
    }

    static class Builder {
        /**
         * One Gson shared by every builder's default GsonConverter.
         */
        private static Gson gson = new Gson();
        private Type returnType;
        private Class<?> returnClass;
        private Converter converter;
        private String url;
        private String tag;
        private Map<String, String> headers;
        protected int method;
        /**
         * Defaults: form content type, retry count 1, useBaseUrl off, not secure.
         */
        private int contentType = Request.ContentType.FORM;
        private int retryCount = 1;
        private boolean useBaseUrl = false;
        private boolean secure = false;
        private Map<String, String> params = new HashMap<>();
        private Map<String, List<File>> uploadFiles = new HashMap<>();

        public Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setReturnType(Type returnType) {
            this.returnType = returnType;
            return this;
        }

        public Builder setReturnClass(Class<?> returnClass) {
            this.returnClass = returnClass;
            return this;
        }

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setUseBaseUrl(boolean useBaseUrl) {
            this.useBaseUrl = useBaseUrl;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder addParam(String key, Object val) {
            // Empty keys and null values are dropped without error.
            if (TextUtils.isEmpty(key) || val == null) return this;

            if (val instanceof File) {
                // A single File is wrapped in a one-element list so uploadFiles maps every key to
                // a list; a later file under the same key replaces the earlier entry.
                List<File> files = new ArrayList<>();
                files.add((File) val);
                uploadFiles.put(key, files);
            } else if (val.getClass().isAssignableFrom(new TypeToken<ArrayList<File>>() {
            }.getRawType())) {
                uploadFiles.put(key, (List<File>) val);
            } else {
                // Anything else is stringified, e.g. Integer 5 becomes "5"; a repeated key
                // overwrites the earlier value.
                params.put(key, String.valueOf(val));
            }
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            if (params != null) {
                // Routing each entry through addParam means entries with empty keys or null values
                // are skipped.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    addParam(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public Builder setConverter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setSecure(boolean secure) {
            this.secure = secure;
            return this;
        }

        public RequestInfo build() {
            // An explicitly set converter is kept; otherwise ResponseBody and String return types
            // get their direct converters and every other type is parsed as JSON with Gson.
            if (converter == null) {
                // 根据返回类型匹配合适的转换器
                if (ResponseBody.class.equals(returnType)) {
                    converter = new ResponseBodyConverter();
                } else if (String.class.equals(returnType)) {
                    converter = new StringConverter();
                } else {
                    converter = new GsonConverter(gson);
                }
            }
            return new RequestInfo(this);
        }
    }
}
