package com.melrevik.ui.topic.manager;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

/**
 * Topic manager of the user's profile page; it uses the common "market" JS interface of the list topics.
 */
public class ProfileTopicHandler extends TopicYybWebBridge {

    public ProfileTopicHandler(FragmentActivity activity, WebView webView, int sourceType) {
        super(activity, webView, sourceType);
    }
}
