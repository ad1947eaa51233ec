/*
 * Holds an Intent and an optional request code, and starts the intent from whatever context
 * IntentRedirector supplies.
 */
package com.melrevik.os.redirector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.cache.Logger3;

public class IntentWrapper {
    private static final String TAG = "IntentWrapper";
    private Intent intent;
    private int requestCode;

    public IntentWrapper() {
        intent = new Intent();
        // Integer.MIN_VALUE marks "no request code", which makes start use plain startActivity.
        requestCode = Integer.MIN_VALUE;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setRequestCode(int requestcode) {
        requestCode = requestcode;
    }

    /**
     * startActivityForResult is used only when the context is an Activity and a request code was
     * set; otherwise startActivity is used. Any Throwable, such as a missing target activity, is
     * logged and swallowed, so callers get no failure signal.
     */
    void start(Context activity) {
        if (activity == null || intent == null) {
            return;
        }
        try {
            if (activity instanceof Activity && requestCode != Integer.MIN_VALUE) {
                ((Activity) activity).startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } catch (Throwable e) {
            Logger3.e(TAG, e);
        }
    }
}
