package com.melrevik.ui.topic.manager;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

/**
 * Topic manager of the app detail H5 page; it uses the common "market" JS interface of the list topics.
 */
public class DetailTopicHandler extends TopicYybWebBridge {

    public DetailTopicHandler(FragmentActivity activity, WebView webView, int sourceType) {
        super(activity, webView, sourceType);
    }
}
