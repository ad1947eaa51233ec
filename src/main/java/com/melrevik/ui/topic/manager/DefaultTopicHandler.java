package com.melrevik.ui.topic.manager;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Topic manager of plain topic and ad pages. Besides the common "market" interface it tells the
 * page how much the user can still earn (availableAmount).
 */
public class DefaultTopicHandler extends TopicYybWebBridge {

    private float availableAmount;

    public DefaultTopicHandler(FragmentActivity activity, WebView webView, int sourceType) {
        super(activity, webView, sourceType);
    }

    public void setAvailableAmount(float availableAmount) {
        this.availableAmount = availableAmount;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void registerJsBridge() {
        super.registerJsBridge();
        if (webView != null) {
            webView.addJavascriptInterface(new AmountApi(), "amount");
        }
    }

    class AmountApi {
        @JavascriptInterface
        public float getAvailableAmount() {
            return availableAmount;
        }
    }
}
