package com.melrevik.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the app's H5 pages (the JS bridge is registered on it); reports scrolling to
 * an {@link OnScrollChangeCallback}.
 */
public class BridgeWebView2 extends WebView {
    private OnScrollChangeCallback scrollChangeCallback;

    public BridgeWebView2(Context context) {
        super(context);
    }

    public BridgeWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeCallback callback) {
        scrollChangeCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeCallback != null) {
            scrollChangeCallback.onScroll(l, t, oldl, oldt);
        }
    }
}
