package com.melrevik.ui.topic.manager;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

/**
 * A topic manager whose subclasses bind their own JS interface.
 */
public abstract class BaseWebManager extends TopicManager {

    public BaseWebManager(FragmentActivity activity, WebView webView, int sourceType) {
        super(activity, webView, sourceType);
    }

    public abstract void bindJsInterface();

    @Override
    public void registerJsBridge() {
        bindJsInterface();
    }
}
