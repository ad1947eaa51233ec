package com.zendevan.library1.network.callback;

import com.zendevan.library1.model.Response2345;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Response;

/**
 * Replies of the form {code, msg, data}; code 200 is a success. The reply always reaches a
 * callback as a Response2345 (an unreadable body gives the HTTP code and message).
 */
public class Response2345Callback extends JsonCallback {

    @Override
    public void onResponse(Object response) {
        onResponse((Response2345) response);
    }

    public void onResponse(Response2345 response) {
    }

    @Override
    public void onResultFailed(Object response) {
        onResultFailed((Response2345) response);
    }

    public void onResultFailed(Response2345 response) {
    }

    @Override
    public Object parseResponse(Response response) throws Exception {
        Response2345 result = new Response2345();
        result.Set_Cookie = response.header("Set-Cookie");
        String body = response.body() != null ? response.body().string() : null;
        try {
            JSONObject json = new JSONObject(body);
            result.code = json.optInt("code");
            result.msg = json.optString("msg");
            Object data = json.opt("data");
            if (data instanceof JSONObject || data instanceof JSONArray) {
                result.data = data.toString();
            } else if (data != null && data != JSONObject.NULL) {
                result.data = String.valueOf(data);
            }
        } catch (Exception e) {
            result.code = response.code();
            result.msg = response.message();
        }
        return result;
    }

    @Override
    public boolean isResultSuccess(Response response, Object result) {
        return result != null && ((Response2345) result).code == 200;
    }
}
