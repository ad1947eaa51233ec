/*
 * WebView that adds hooks around the platform's drawing, scrolling and touch handling. It
 * remembers the chrome and view clients it is given so they can be read back, and it notifies one
 * content-height listener from onDraw whenever the content height differs from the last value
 * seen. It also passes scroll changes on to a list of listeners and records the raw screen
 * position of the latest touch. A canScroll flag, on by default, can freeze scrolling: when it is
 * off, over-scroll is refused and every scrollTo is pinned to the origin.
 */
package com.teltetec.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class BrowserWebView extends WebView {

    /**
     * 内容高度变化回调
     */
    public interface ContentHeightListener {
        void onContentHeightChanged(int contentHeight);
    }

    /**
     * 浏览器滑动监听
     */
    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    private boolean destroyed;

    /**
     * 内容高度变化监听
     */
    private ContentHeightListener contentHeightListener;
    /**
     * 内容高度变更后进行记录，用以判定内容高度是否出现了变更
     */
    private int lastContentHeight;

    /**
     * 浏览器滑动的监听器
     */
    private List<ScrollListener> scrollListeners;

    /**
     * 记录触摸时的位置
     */
    private float clickX;
    private float clickY;

    /**
     * 是否可滑动
     */
    private boolean canScroll = true;

    public BrowserWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.destroyed = false;
        this.lastContentHeight = 0;
    }

    public BrowserWebView(Context context) {
        super(context);
        this.destroyed = false;
        this.lastContentHeight = 0;
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.destroyed = false;
        this.lastContentHeight = 0;
    }

    /**
     * 添加浏览器滑动监听
     *
     * @param scrollListener 滑动监听器
     */
    public void addScrollListener(ScrollListener scrollListener) {
        if (null == scrollListeners) {
            scrollListeners = new ArrayList<ScrollListener>();
        }
        // Null and already-registered listeners are ignored, so each listener is called once per
        // scroll change.
        if (null != scrollListener && !scrollListeners.contains(scrollListener)) {
            scrollListeners.add(scrollListener);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        this.destroyed = true;
    }

    public float getClickX() {
        return clickX;
    }

    public float getClickY() {
        return clickY;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 内容高度发生变化时，触发事件
        if (getContentHeight() != lastContentHeight) {
            // The last height starts at 0, so the first draw with any content reports; later draws
            // report only real changes, and the height is stored even when no listener is set.
            lastContentHeight = getContentHeight();
            if (null != contentHeightListener) {
                contentHeightListener.onContentHeightChanged(getContentHeight());
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null == scrollListeners || scrollListeners.isEmpty()) {
            return;
        }

        // Listeners run in the order they were added.
        for (ScrollListener listener : scrollListeners) {
            if (null != listener) {
                listener.onScrolled(l, t, oldl, oldt);
            }
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Raw coordinates are relative to the screen, not this view, and are captured before the
        // event is handled, so getClickX and getClickY already reflect the touch being processed.
        clickX = ev.getRawX();
        clickY = ev.getRawY();
        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // With scrolling disabled this returns false without calling the platform method, so no
        // over-scroll takes place.
        return canScroll && super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void scrollTo(int x, int y) {
        // When scrolling is disabled, any scroll request moves the view back to the top-left
        // rather than being ignored.
        if (canScroll)
            super.scrollTo(x, y);
        else
            super.scrollTo(0, 0);
    }

    public void setCanScoll(boolean canScoll) {
        this.canScroll = canScoll;
    }

    /**
     * 设置内容高度变化监听
     *
     * @param contentHeightListener 内容高度变化监听
     */
    public void setContentChangeListener(ContentHeightListener contentHeightListener) {
        this.contentHeightListener = contentHeightListener;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Kept so that getWebChromeClient can return it; the platform still receives the same
        // client.
        webChromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        super.setWebViewClient(client);
    }
}
