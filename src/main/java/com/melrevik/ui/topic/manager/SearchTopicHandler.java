package com.melrevik.ui.topic.manager;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

/**
 * Topic manager of pages opened from search. An app-use activity page is opened with a POST body
 * that names the activity and the signed-in user.
 */
public class SearchTopicHandler extends TopicYybWebBridge {

    public SearchTopicHandler(FragmentActivity activity, WebView webView, int sourceType) {
        super(activity, webView, sourceType);
    }

    /**
     * The form body for the activity page, or null for a plain GET.
     */
    public byte[] getPostData(int activityId) {
        return GameTopicHandler.buildPostData(activityId, false);
    }
}
