// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView (JsBridge by lzyzsd): a WebView whose
// pages get a window.WebViewJavascriptBridge object; callHandler calls the handler the page
// registered under that name (WebViewJavascriptBridge.registerHandler(name, function(data,
// responseCallback) {...})) and hands its answer to the CallBackFunction on the main thread.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    // The page side: keeps the page's handlers and answers through the native object.
    private static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={};"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);var h=handlers[m.handlerName];"
            + "var reply=function(d){if(m.callbackId){" + NATIVE_NAME + ".response(m.callbackId,d==null?'':String(d));}};"
            + "if(h){h(m.data,reply);}else{reply(null);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    // Calls made before the first page has loaded; null once it has.
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Calls the page's handler with the data; the page's answer goes to responseCallback (which may
     * be null).
     */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                synchronized (responseCallbacks) {
                    responseCallbacks.put(callbackId, responseCallback);
                }
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        if (startupMessages != null) {
            startupMessages.add(message.toString());
        } else {
            dispatch(message.toString());
        }
    }

    void onBridgeLoaded() {
        loadUrl(BRIDGE_JS);
        if (startupMessages != null) {
            List<String> pending = startupMessages;
            startupMessages = null;
            for (String message : pending) {
                dispatch(message);
            }
        }
    }

    private void dispatch(final String message) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                        + JSONObject.quote(message) + ");");
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    private class NativeSide {
        @JavascriptInterface
        public void response(String callbackId, final String data) {
            final CallBackFunction callback;
            synchronized (responseCallbacks) {
                callback = responseCallbacks.remove(callbackId);
            }
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallBack(data);
                    }
                });
            }
        }
    }
}
