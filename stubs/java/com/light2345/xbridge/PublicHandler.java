// Stand-in for com.light2345.xbridge.PublicHandler: what a page can ask the app through XBridge.
// Subclasses answer; the defaults say "not signed in" and open new windows in a browser.
package com.light2345.xbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;

public abstract class PublicHandler {

    public void goToLogin(Context context, JSONObject json) {
    }

    public boolean isLogin(Context context, JSONObject json) {
        return false;
    }

    public void openUrlInNewWindow(Context context, String url, JSONObject json) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public H5UserInfo getPublicUserInfo(Context context, JSONObject json) {
        return null;
    }

    /** Calls the bridge does not know itself; data is the page's JSON as it was sent. */
    public void handlerCustom(Context context, String data, CallBackFunction function) {
    }
}
