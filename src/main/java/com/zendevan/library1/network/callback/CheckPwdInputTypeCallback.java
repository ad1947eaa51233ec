package com.zendevan.library1.network.callback;

import com.zendevan.library1.model.PhoneEmailData;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * The reply to "how can this account recover its password": {code, msg, data: {phone, email}};
 * code 200 is a success.
 */
public class CheckPwdInputTypeCallback extends JsonCallback {

    @Override
    public Object parseResponse(Response response) throws Exception {
        String body = response.body() != null ? response.body().string() : null;
        JSONObject json = new JSONObject(body);
        JSONObject data = json.optJSONObject("data");
        return new PhoneEmailData(json.optInt("code"), json.optString("msg"),
                data != null ? data.optString("phone") : "", data != null ? data.optString("email") : "");
    }

    @Override
    public boolean isResultSuccess(Response response, Object result) {
        return result != null && ((PhoneEmailData) result).code == 200;
    }
}
