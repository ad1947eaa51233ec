package com.zendevan;

import android.app.Activity;

import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.network.callback.Response2345Callback;

import okhttp3.Request;

/**
 * A sign-in service request that shows a loading dialog with the given message while it runs;
 * the reply goes to onSuccess (code 200) or onFailure.
 */
public class LoadingResponseCallback extends Response2345Callback {
    private final Activity activity;
    private final String message;

    public LoadingResponseCallback(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onBeforeRequest(Request request) {
        super.onBeforeRequest(request);
        LoadingDialogHelper.show(activity, message);
    }

    @Override
    public void onAfterRequest() {
        super.onAfterRequest();
        LoadingDialogHelper.dismiss();
    }

    @Override
    public void onResponse(Response2345 response) {
        onSuccess(response);
    }

    @Override
    public void onResultFailed(Response2345 response) {
        onFailure(response);
    }

    public void onSuccess(Response2345 response) {
    }

    public void onFailure(Response2345 response) {
    }
}
