package com.zendevan.library1.network.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The events of one sign-in service request, all on the main thread: onBeforeRequest, then
 * onResponse (the reply counts as a success) or onResultFailed (a reply that reports a failure)
 * or onError (no usable reply), then onAfterRequest. The reply body is parsed into T with Gson,
 * T taken from the subclass; subclasses for other formats override parseResponse.
 */
public abstract class JsonCallback<T> {

    public void onBeforeRequest(Request request) {
    }

    public void onAfterRequest() {
    }

    public void onResponse(T response) {
    }

    public void onResultFailed(T response) {
    }

    public void onError(Exception e) {
    }

    /**
     * Runs on the network thread.
     */
    public Object parseResponse(Response response) throws Exception {
        String body = response.body() != null ? response.body().string() : null;
        Type type = resultType();
        if (body == null || type == null) {
            return null;
        }
        return new Gson().fromJson(body, type);
    }

    /**
     * Whether a parsed reply goes to onResponse; by default any reply of an HTTP success.
     */
    public boolean isResultSuccess(Response response, Object result) {
        return response.isSuccessful() && result != null;
    }

    private Type resultType() {
        Type superType = getClass().getGenericSuperclass();
        while (superType != null && !(superType instanceof ParameterizedType)) {
            if (!(superType instanceof Class)) {
                return null;
            }
            superType = ((Class<?>) superType).getGenericSuperclass();
        }
        return superType == null ? null : ((ParameterizedType) superType).getActualTypeArguments()[0];
    }
}
