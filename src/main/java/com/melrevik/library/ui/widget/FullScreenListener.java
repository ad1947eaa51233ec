package com.melrevik.library.ui.widget;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Shows and hides a web page's full screen view (e.g. a playing video).
 */
public interface FullScreenListener {

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();
}
