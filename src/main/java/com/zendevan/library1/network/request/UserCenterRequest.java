package com.zendevan.library1.network.request;

import android.os.Handler;
import android.os.Looper;

import com.zendevan.library1.network.OKHttpClientManager;
import com.zendevan.library1.network.callback.JsonCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request to the sign-in service, sent with execute; T is the reply the callback gets.
 */
public class UserCenterRequest<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Request request;

    public UserCenterRequest(Request request) {
        this.request = request;
    }

    public void execute(final JsonCallback callback) {
        callback.onBeforeRequest(request);
        OKHttpClientManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                        callback.onAfterRequest();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result = null;
                Exception error = null;
                boolean success = false;
                try {
                    result = callback.parseResponse(response);
                    success = callback.isResultSuccess(response, result);
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                final Object parsed = result;
                final Exception failure = error;
                final boolean ok = success;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onError(failure);
                        } else if (ok) {
                            callback.onResponse(parsed);
                        } else {
                            callback.onResultFailed(parsed);
                        }
                        callback.onAfterRequest();
                    }
                });
            }
        });
    }
}
