package com.melrevik.library.http;

import com.google.gson.reflect.TypeToken;
import com.melrevik.library.http.bean.PageListResponse;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.http.bean.SpecialResponse;
import com.melrevik.library.http.wrap.OkHttpProxyClient;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 接口代理(把注解声明的接口方法转换为请求对象)及返回结果判断
 */
public class HttpResponseUtil {
    public static final int SUCCESS_CODE = 200;

    // values OkHttpProxyClient reads from RequestInfo
    private static final int METHOD_POST = 0;
    private static final int METHOD_GET = 1;
    private static final int CONTENT_FORM = 0;
    private static final int CONTENT_MULTIPART = 1;
    private static final int CONTENT_JSON = 2;

    private static boolean logEnabled = true;
    private static ProxyClient proxyClient;

    private HttpResponseUtil() {
    }

    /**
     * 开关请求日志, 在第一个请求发出前调用才生效
     */
    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    static synchronized ProxyClient getProxyClient() {
        if (proxyClient == null) {
            proxyClient = new OkHttpProxyClient(logEnabled);
        }
        return proxyClient;
    }

    public static boolean isSuccessCode(int code) {
        return code == SUCCESS_CODE;
    }

    public static boolean isSuccess(int code) {
        return isSuccessCode(code);
    }

    public static boolean isSuccess(Response response) {
        return response != null && isSuccessCode(response.getCode());
    }

    public static boolean isSuccessful(Response response) {
        return isSuccess(response);
    }

    /**
     * 返回成功且带有数据
     */
    public static boolean isValid(Response response) {
        return isSuccess(response) && response.getData() != null;
    }

    /**
     * 为注解声明的接口创建代理, 每次方法调用返回一个新的请求对象
     */
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        return buildRequestInfo(method, args).build();
                    }
                });
    }

    private RequestInfo buildRequestInfo(Method method, Object[] args) {
        RequestInfo.Builder builder = new RequestInfo.Builder();
        builder.setMethod(METHOD_POST);
        builder.setContentType(CONTENT_FORM);

        POST post = method.getAnnotation(POST.class);
        if (post != null) {
            builder.setMethod(METHOD_POST).setUrl(post.value());
        }
        GET get = method.getAnnotation(GET.class);
        if (get != null) {
            builder.setMethod(METHOD_GET).setUrl(get.value());
        }
        POSTJSON postJson = method.getAnnotation(POSTJSON.class);
        if (postJson != null) {
            builder.setMethod(METHOD_POST).setContentType(CONTENT_JSON);
            if (postJson.value().length() > 0) {
                builder.setUrl(postJson.value());
            }
        }
        if (method.isAnnotationPresent(Multipart.class)) {
            builder.setContentType(CONTENT_MULTIPART);
        }
        if (method.isAnnotationPresent(ExternalRequest.class)) {
            // the url is sent as given, the server address is never prepended
            builder.setUseBaseUrl(true);
        }

        Annotation[][] paramAnnotations = method.getParameterAnnotations();
        for (int i = 0; args != null && i < args.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : paramAnnotations[i]) {
                if (annotation instanceof Param) {
                    builder.addParam(((Param) annotation).value(), arg);
                } else if (annotation instanceof ParamMap) {
                    builder.addParams((Map<String, String>) arg);
                } else if (annotation instanceof URL) {
                    builder.setUrl((String) arg);
                } else if (annotation instanceof HEADER) {
                    builder.setHeaders((Map<String, String>) arg);
                } else if (annotation instanceof HTTPS) {
                    builder.setSecure(arg != null && (Boolean) arg);
                } else if (annotation instanceof JsonBody) {
                    // OkHttpProxyClient sends the tag as the JSON body
                    builder.setTag((String) arg);
                }
                // @Encrypt: RequestInfo carries no algorithm, the params go as they are
            }
        }

        Type returnType = method.getGenericReturnType();
        builder.setReturnClass(rawType(returnType));
        builder.setReturnType(responseType(returnType));
        return builder.build();
    }

    /**
     * 请求对象解析出的结果类型, 如Call&lt;Response&lt;X&gt;&gt;为Response&lt;X&gt;,
     * PageCall&lt;X&gt;为PageListResponse&lt;X&gt;
     */
    static Type responseType(Type callType) {
        Class<?> raw = rawType(callType);
        Type[] args = callType instanceof ParameterizedType
                ? ((ParameterizedType) callType).getActualTypeArguments() : new Type[0];
        if (raw == Call.class) {
            return args.length == 1 ? args[0] : Object.class;
        }
        // PageCall and SpecialCall extend the raw ProxyCall, their result type is fixed here
        if (raw == PageCall.class) {
            return args.length == 1 ? TypeToken.getParameterized(PageListResponse.class, args).getType()
                    : PageListResponse.class;
        }
        if (raw == SpecialCall.class) {
            return args.length == 3 ? TypeToken.getParameterized(SpecialResponse.class, args).getType()
                    : SpecialResponse.class;
        }
        Map<TypeVariable<?>, Type> env = new HashMap<>();
        TypeVariable<?>[] vars = raw.getTypeParameters();
        for (int i = 0; i < vars.length && i < args.length; i++) {
            env.put(vars[i], args[i]);
        }
        Type superclass = raw.getGenericSuperclass();
        if (superclass != null && Call.class.isAssignableFrom(rawType(superclass))) {
            return responseType(substitute(superclass, env));
        }
        for (Type type : raw.getGenericInterfaces()) {
            if (Call.class.isAssignableFrom(rawType(type))) {
                return responseType(substitute(type, env));
            }
        }
        return Object.class;
    }

    private static Type substitute(Type type, Map<TypeVariable<?>, Type> env) {
        if (type instanceof TypeVariable) {
            Type value = env.get(type);
            return value != null ? value : Object.class;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type[] args = parameterized.getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) {
                args[i] = substitute(args[i], env);
            }
            return TypeToken.getParameterized(parameterized.getRawType(), args).getType();
        }
        return type;
    }

    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    public static class Builder {

        public HttpResponseUtil build() {
            return new HttpResponseUtil();
        }
    }
}
