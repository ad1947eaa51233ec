// Stand-in for com.light2345.xbridge.XBridge: the app's JavaScript bridge. A page calls
// window.XBridge.invoke(action, paramsJson, callbackName); goToLogin, isLogin,
// openUrlInNewWindow and getPublicUserInfo go to the PublicHandler's methods of those names, any
// other action to handlerCustom with the params as sent. An answer is passed to the page's
// function named callbackName. onVisibleChanged calls window.onXBridgeVisibleChanged(visible).
package com.light2345.xbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class XBridge {

    private static final String TAG = "XBridge";
    private static final String JS_NAME = "XBridge";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<WeakReference<WebView>> webViews = new ArrayList<>();
    private JsonProcessor jsonProcessor;
    private boolean debug;

    public void setJsonProcessor(JsonProcessor processor) {
        this.jsonProcessor = processor;
    }

    public void enableDebug(boolean debug) {
        this.debug = debug;
    }

    public void registerHandler(WebView webView, PublicHandler handler) {
        if (webView == null || handler == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsApi(webView, handler), JS_NAME);
        webViews.add(new WeakReference<>(webView));
    }

    public void onVisibleChanged(boolean visible) {
        for (WeakReference<WebView> ref : webViews) {
            WebView webView = ref.get();
            if (webView != null) {
                webView.loadUrl("javascript:window.onXBridgeVisibleChanged&&window.onXBridgeVisibleChanged(" + visible + ");");
            }
        }
    }

    private String toJson(H5UserInfo info) {
        if (info == null) {
            return "{}";
        }
        if (jsonProcessor != null) {
            String json = jsonProcessor.toJsonString(info);
            if (json != null) {
                return json;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("passId", info.passId);
            json.put("nick", info.nick);
            json.put("profilePhoto", info.profilePhoto);
            json.put("extra", info.extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private class JsApi {
        private final WeakReference<WebView> webViewRef;
        private final PublicHandler handler;

        JsApi(WebView webView, PublicHandler handler) {
            this.webViewRef = new WeakReference<>(webView);
            this.handler = handler;
        }

        @JavascriptInterface
        public void invoke(final String action, final String params, final String callbackName) {
            if (debug) {
                Log.d(TAG, "invoke " + action + " " + params);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(action, params, callbackName);
                }
            });
        }

        private void dispatch(String action, String params, final String callbackName) {
            WebView webView = webViewRef.get();
            if (webView == null || action == null) {
                return;
            }
            Context context = webView.getContext();
            JSONObject json = null;
            if (!TextUtils.isEmpty(params)) {
                try {
                    json = new JSONObject(params);
                } catch (JSONException e) {
                    json = null;
                }
            }
            CallBackFunction function = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    answer(callbackName, data);
                }
            };
            if ("goToLogin".equals(action)) {
                handler.goToLogin(context, json);
            } else if ("isLogin".equals(action)) {
                function.onCallBack("{\"isLogin\":" + handler.isLogin(context, json) + "}");
            } else if ("openUrlInNewWindow".equals(action)) {
                handler.openUrlInNewWindow(context, json == null ? null : json.optString("url"), json);
            } else if ("getPublicUserInfo".equals(action)) {
                function.onCallBack(toJson(handler.getPublicUserInfo(context, json)));
            } else {
                handler.handlerCustom(context, params, function);
            }
        }

        private void answer(final String callbackName, final String data) {
            if (TextUtils.isEmpty(callbackName)) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebView webView = webViewRef.get();
                    if (webView != null) {
                        webView.loadUrl("javascript:window." + callbackName + "&&window." + callbackName + "("
                                + JSONObject.quote(data == null ? "" : data) + ");");
                    }
                }
            });
        }
    }
}
