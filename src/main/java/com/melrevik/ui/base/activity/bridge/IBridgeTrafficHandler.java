package com.melrevik.ui.base.activity.bridge;

/**
 * What a topic page's bridge (TopicManager2) asks of the screen that shows the page.
 */
public interface IBridgeTrafficHandler {

    /**
     * JSON about the app the page is about, for the page.
     */
    String getCurrentAppInfo();

    /**
     * The page reports that its app content is shown.
     */
    void receiverAppSuccess(String event, boolean videoShow, int indexItem, boolean videoSearch, boolean appSuccess);
}
