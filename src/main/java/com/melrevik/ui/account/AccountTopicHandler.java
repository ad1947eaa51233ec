/*
 * Adds a JavaScript bridge named "UserCenter" to the topic web view, so page scripts can ask for a
 * signed source payload and can request logout. getSource reads user-info key 12 from the existing
 * Account and converts it. It then returns a JSON string with mid, source, a timestamp in seconds,
 * and a sign computed over those three fields. userLogout clears the stored account through
 * LogoutHelper and then sets a flag on this handler, which isLoggedOut reports. The bridge holds
 * the handler only weakly.
 */
package com.melrevik.ui.account;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.melrevik.library.util.UserInfoCodec;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.topic.manager.BaseWebManager;
import com.melrevik.util.RequestSigner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Process the topic webview
 *
 */
public class AccountTopicHandler extends BaseWebManager {

    /**
     * Nothing in this class resets the flag, so once a page-initiated logout sets it, it stays
     * true for the life of this handler.
     */
    private AtomicBoolean loggedOut = new AtomicBoolean(false);
    private static final String UC_KEY_NAME = "UCKey";
    private static final String JS_INTERFACE_NAME = "UserCenter";

    private static final String MID_KEY = "mid";
    private static final String SOURCE_KEY = "source";
    private static final String TIMESTAMP_KEY = "timestamp";
    private static final String SIGN_KEY = "sign";


    public AccountTopicHandler(FragmentActivity activity, WebView webView, int topicId) {
        super(activity, webView, topicId);
        bindJsInterface();
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void bindJsInterface() {
        // With a null web view nothing is bound, and page scripts will find no UserCenter object.
        if (webView != null) {
            webView.addJavascriptInterface(new UserCenterJsInterface(this), JS_INTERFACE_NAME);
        }
    }

    synchronized private void markLoggedOut() {
        this.loggedOut.set(true);
    }

    public synchronized boolean isLoggedOut() {
        return this.loggedOut.get();
    }


    private static class UserCenterJsInterface {
        /**
         * The WebView holds the bridge, and this weak reference keeps the bridge from keeping the
         * handler alive. If the handler has been collected, logout still clears the account but no
         * flag is set.
         */
        private WeakReference<AccountTopicHandler> activityRef;
        private static final String MID_VALUE = "andzsdaipaibao";
        UserCenterJsInterface(AccountTopicHandler activity) {
            activityRef = new WeakReference<>(activity);
        }


        /**
         * The timestamp is whole seconds by integer division, so 12345678 ms becomes "12345". If
         * building the JSON throws, the stack trace is printed and an empty string is returned.
         */
        @JavascriptInterface
        public String getSource() {
            Account userInfo = Account.getExistedInstance();
            String source = userInfo.getUserInfo(12,
                    ActivityLifecycleManager.getContext());
            source = UserInfoCodec.convert(source);
            String timeStamp = System.currentTimeMillis()/1000 + "";
            Map<String, String> params = new HashMap<>();
            String sign = "";
            params.put(MID_KEY, MID_VALUE);
            params.put(SOURCE_KEY, source);
            params.put(TIMESTAMP_KEY, timeStamp);
            // The sign covers only mid, source and timestamp. The sign value itself is added only
            // to the JSON.
            sign = buildSign(params);

            String result = "";

            try {
                JSONObject jo = new JSONObject();
                jo.put(MID_KEY, MID_VALUE).put(SOURCE_KEY, source).
                        put(TIMESTAMP_KEY, timeStamp).put(SIGN_KEY, sign);

                result = jo.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @JavascriptInterface
        public void onError(String code, String msg) {

        }

        @JavascriptInterface
        public void userLogout(String parameter) {
            // Uses the context from ActivityLifecycleManager, so the account is cleared even when
            // the handler is gone.
            new LogoutHelper().logout(ActivityLifecycleManager.getContext());
            AccountTopicHandler activity = activityRef.get();
            if (activity != null) {
                activity.markLoggedOut();
            }
        }

        /**
         * Sorting the keys fixes the order regardless of HashMap iteration, giving
         * "mid=…&source=…&timestamp=…&UCKey=…", which RequestSigner then signs. A null or empty
         * map skips signing and returns null. Values are appended as they are, so a null value
         * appears as "null".
         */
        private String buildSign(Map<String, String> map) {
            String sign = null;
            StringBuilder signBuilder;
            if(map != null && map.size() > 0) {
                List<String> keys = new ArrayList<>(map.keySet());
                Collections.sort(keys);
                signBuilder = new StringBuilder();
                for (String key : keys) {
                    String value = map.get(key);
                    signBuilder.append(key);
                    signBuilder.append("=");
                    signBuilder.append(value);
                    signBuilder.append("&");
                }

                signBuilder.append(UC_KEY_NAME)
                        .append("=")
                        .append("YOUR_UC_KEY");

                sign = RequestSigner.sign(signBuilder.toString());
            }
            return sign;
        }
    }

}
