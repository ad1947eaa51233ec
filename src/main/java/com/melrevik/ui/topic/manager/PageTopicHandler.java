package com.melrevik.ui.topic.manager;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

/**
 * Topic manager of an H5 page opened from a topic; it uses the common "market" JS interface of the list topics.
 */
public class PageTopicHandler extends TopicYybWebBridge {

    public PageTopicHandler(FragmentActivity activity, WebView webView, int sourceType) {
        super(activity, webView, sourceType);
    }
}
