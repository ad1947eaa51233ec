package com.zendevan.library1.network.callback;

import android.graphics.BitmapFactory;

import com.zendevan.library1.model.CaptchaModelV2;

import okhttp3.Response;

/**
 * A captcha picture: the body is the image, its session comes in the Set-Cookie header.
 */
public class CaptchaCallbackV2 extends JsonCallback {

    @Override
    public Object parseResponse(Response response) throws Exception {
        CaptchaModelV2 model = new CaptchaModelV2();
        if (response.body() != null) {
            byte[] bytes = response.body().bytes();
            model.mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        model.mSessionId = response.header("Set-Cookie");
        return model;
    }

    @Override
    public boolean isResultSuccess(Response response, Object result) {
        return response.isSuccessful() && result != null && ((CaptchaModelV2) result).mBitmap != null;
    }
}
