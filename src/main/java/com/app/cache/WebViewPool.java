/*
 * Pre-creates and reuses WebView instances so a page can open without building a new view each
 * time. init fills a bounded queue with views wrapped in MutableContextWrapper. acquire takes a
 * view from the queue or creates one, points its wrapper at the caller's context and records it in
 * inUseViews. recycle accepts only recorded views, detaches and resets them, rebases the wrapper
 * onto the application context and requeues them while there is room. init must succeed first;
 * otherwise acquire returns null.
 */
package com.app.cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galdetix.fasth5.FastWebViewCreator;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class WebViewPool {

    private static final String TAG = "WebViewPool";

    /**
     * Double-checked lazy singleton; volatile makes the fully constructed pool visible to threads
     * that skip the lock.
     */
    public volatile static WebViewPool instance;
    public int maxSize;
    public FastWebViewCreator creator;
    public LinkedBlockingQueue<WebView> webViewQueue;
    /**
     * Holds views handed out by acquire and not yet recycled; recycle ignores any view missing
     * from this map.
     */
    public HashMap<WebView,Object> inUseViews = new HashMap<>();

    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized(WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        int poolMaxSize = SdkConfig.getInstance().getThreadCount();
        FastWebViewCreator fastWebViewCreator = SdkConfig.getInstance().getWebViewCreator();

        // The limit check runs before the null checks, so a count over 12 throws even without a
        // context; a count of 0 or less makes the LinkedBlockingQueue constructor throw.
        if (poolMaxSize > 12) {
            throw new IllegalArgumentException("init poolMaxSize over limit size");
        }
        if (context == null || fastWebViewCreator == null) {
            Logger2.infoWithTag(TAG,"init context or fastWebViewCreator may be null");
            return;
        }
        // Only the first successful init builds the queue; later calls only log.
        if (webViewQueue == null) {
            this.maxSize = poolMaxSize;
            this.creator = fastWebViewCreator;
            // The wrapper lets acquire swap in a caller's context later without recreating the
            // view.
            MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(context);
            webViewQueue = new LinkedBlockingQueue<>(maxSize);
            for (int i = 0; i < poolMaxSize; i++) {
                WebView webView = creator.create(mutableContextWrapper);
                webViewQueue.add(webView);
            }
        } else {
            Logger2.info("WebViewPool has init");
        }
    }

    public void recycle(WebView webView) {
        if (webView == null) {
            Logger2.infoWithTag(TAG,"removeWebView webView is null");
            return;
        }
        // Only views currently recorded as in use are taken back, so a view recycled a second
        // time, or never acquired from this pool, is ignored.
        if (!inUseViews.containsKey(webView)){
            Logger2.infoWithTag(TAG,"removeWebView not contains webView");
            return;
        }
        if (webViewQueue == null) {
            Logger2.infoWithTag(TAG,"removeWebView mWebViewQueue is null");
            return;
        }

        inUseViews.remove(webView);

        //webView  removeFromParent
        ViewParent viewParent = webView.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(webView);
        }
        // reset webview
        resetWebView(webView);

        // Rebasing onto the application context drops the caller's context before the view waits
        // in the queue; once the queue holds maxSize views, extra views are not requeued, e.g.
        // with maxSize 2 and two queued, a third recycled view is dropped.
        if (webView != null && webView.getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper mutableContext = (MutableContextWrapper)webView.getContext();
            mutableContext.setBaseContext(mutableContext.getApplicationContext());
            if (webViewQueue.size() < maxSize) {
                webViewQueue.offer(webView);
            }
            Logger2.infoWithTag(TAG,"remove! " + webViewQueue.size() + " mMaxSize:" + maxSize);
        }
        // A view whose context is an Activity rather than a wrapper is never requeued, only
        // logged.
        if (webView != null && webView.getContext() instanceof Activity){
            Logger2.infoWithTag(TAG,"Abandon this webview  ，" +
                    " It will cause leak if enqueue !");
        }
    }

    public WebView acquire(Context context) {
        if (context == null) {
            Logger2.infoWithTag(TAG,"getWebView context is null");
            return null;
        }
        if (webViewQueue == null) {
            Logger2.infoWithTag(TAG,"removeWebView mWebViewQueue is null");
            return null;
        }

        // poll does not block; an empty queue yields null, which leads to creating a fresh view.
        WebView webView = webViewQueue.poll();

        // A pooled view is reused whenever the poll returned one.
        // Otherwise a fresh view is created on the caller's context.
        if (webView != null) {
            // The cast relies on pooled views having been built with a MutableContextWrapper by
            // init.
            MutableContextWrapper mutableContext = (MutableContextWrapper) webView.getContext();
            mutableContext.setBaseContext(context);
            Logger2.infoWithTag(TAG,"poll from queue：" + webViewQueue.size());
        } else {
            MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(context);
            webView = creator.create(mutableContextWrapper);
            Logger2.infoWithTag(TAG,"recreate WebView：" + webViewQueue.size());
        }
        inUseViews.put(webView,Boolean.TRUE);
        return webView;
    }

    /**
     *  清理WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void resetWebView(WebView webView) {

        if (webView == null) {
            Logger2.infoWithTag(TAG,"resetWebView webView is null");
            return;
        }

        // Clears the previous user's state: loading stops, both clients are removed, the cache
        // including disk files and the history are cleared.
        webView.loadUrl("");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.clearCache(true);
        webView.clearHistory();

        // Settings are reset to fixed values whatever the previous user changed, for example text
        // zoom back to 200 percent and JavaScript enabled.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(false);
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setUseWideViewPort(true); //适应分辨率
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//js支持弹窗
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);//不使用内置缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//普通布局
        webSettings.setLoadWithOverviewMode(false);//不以概览模式加载
        webSettings.setTextZoom(200);//文字缩放200%
        // Ends on a blank page so a requeued view shows no earlier content.
        webView.loadUrl("about:blank");
    }
}
