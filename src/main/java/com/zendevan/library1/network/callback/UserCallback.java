package com.zendevan.library1.network.callback;

import com.zendevan.library1.model.User;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * User-info replies read with User.getUserInfo; code 200 is a success.
 */
public class UserCallback extends JsonCallback<User> {

    @Override
    public Object parseResponse(Response response) throws Exception {
        String body = response.body() != null ? response.body().string() : null;
        User user = User.getUserInfo(body);
        // getUserInfo reads the fields only, not the reply's code
        user.code = new JSONObject(body).optInt("code");
        return user;
    }

    @Override
    public boolean isResultSuccess(Response response, Object result) {
        return result != null && ((User) result).code == 200;
    }
}
