package com.zendevan.library1.network.callback;

import com.zendevan.library1.model.LoginDataModel;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Replies {code, msg, data} whose data is kept as text; code 200 is a success.
 */
public class ResponseLoginCallBack extends JsonCallback<LoginDataModel> {

    @Override
    public Object parseResponse(Response response) throws Exception {
        String body = response.body() != null ? response.body().string() : null;
        JSONObject json = new JSONObject(body);
        LoginDataModel model = new LoginDataModel();
        model.code = json.optInt("code");
        model.msg = json.optString("msg");
        Object data = json.opt("data");
        if (data != null && data != JSONObject.NULL) {
            model.data = String.valueOf(data);
        }
        return model;
    }

    @Override
    public boolean isResultSuccess(Response response, Object result) {
        return result != null && ((LoginDataModel) result).code == 200;
    }
}
