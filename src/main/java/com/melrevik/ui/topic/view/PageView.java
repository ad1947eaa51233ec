package com.melrevik.ui.topic.view;

/**
 * What a page's JS bridge may ask of the screen that shows it.
 */
public interface PageView {

    void closeWebview();

    void addHeaderReferer(String refererMatchUrl, String referer);

    void openNewWebview(String url, String title, String extra);

    void setPlatformParams(String params);

    void setTitleTxt(String title, int color, boolean backgroundColor);
}
