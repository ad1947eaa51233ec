/*
 * Picks the TopicManager implementation for a topic page from an integer type, passing the host
 * activity, the WebView and a click event id. Types outside 0 to 7 return null, so callers must
 * handle a missing manager.
 */
package com.melrevik.ui.topic.manager;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.melrevik.ui.account.AccountTopicHandler;

public class TopicHandlerFactory {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_LIST = 1;
    public static final int TYPE_PAGE = 2;
    public static final int TYPE_DETAIL = 3;
    public static final int TYPE_GAME = 4;
    public static final int TYPE_ACCOUNT = 5;
    public static final int TYPE_SEARCH = 6;
    public static final int TYPE_PROFILE = 7;

    public static TopicManager create(FragmentActivity activity, WebView webView, int clickToEvent, int type) {
        if (type == TYPE_DEFAULT) {
            return new DefaultTopicHandler(activity, webView, clickToEvent);
        } else if (type == TYPE_LIST) {
            // The list type ignores clickToEvent and always passes 121.
            return new TopicYybWebBridge(activity, webView, 121);
        } else if (type == TYPE_PAGE) {
            return new PageTopicHandler(activity, webView, clickToEvent);
        } else if (type == TYPE_DETAIL) {
            return new DetailTopicHandler(activity, webView, clickToEvent);
        } else if (type == TYPE_GAME) {
            return new GameTopicHandler(activity, webView, clickToEvent);
        } else if (type == TYPE_ACCOUNT) {
            return new AccountTopicHandler(activity, webView, clickToEvent);
        } else if (type == TYPE_SEARCH) {
            return new SearchTopicHandler(activity, webView, clickToEvent);
        } else if (type == TYPE_PROFILE) {
            return new ProfileTopicHandler(activity, webView, clickToEvent);
        }
        return null;
    }
}
