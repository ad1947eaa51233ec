package com.zendevan.library1.network.callback;

import com.zendevan.library1.model.LoginModelV2;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Login replies read with LoginModelV2.CONVERTOR; success is LoginModelV2.isSuccess().
 */
public class ThirdPartLoginResultCallback extends JsonCallback {

    @Override
    public void onResponse(Object response) {
        onResponse((LoginModelV2) response);
    }

    public void onResponse(LoginModelV2 loginModel) {
    }

    @Override
    public void onResultFailed(Object response) {
        onResultFailed((LoginModelV2) response);
    }

    public void onResultFailed(LoginModelV2 loginModel) {
    }

    @Override
    public Object parseResponse(Response response) throws Exception {
        String body = response.body() != null ? response.body().string() : null;
        return LoginModelV2.CONVERTOR.createFromJson(new JSONObject(body));
    }

    @Override
    public boolean isResultSuccess(Response response, Object result) {
        return result != null && ((LoginModelV2) result).isSuccess();
    }
}
