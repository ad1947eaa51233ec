package com.melrevik.ui.topic.manager;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.share.ShareTag;

import java.util.HashMap;
import java.util.Map;

/**
 * Connects a topic page in a WebView with the app: the JS bridge it registers, downloads started
 * from the page and the page's lifecycle.
 */
public abstract class TopicManager {

    /**
     * What the page may ask the screen to do with web views.
     */
    public interface WebViewListener {
        void openNewWebview(String url, String title, String extra);

        void closeWebview();
    }

    protected FragmentActivity activity;
    protected WebView webView;
    protected int sourceType;
    protected volatile boolean isDestroyed;
    protected DownloadManager2 downloadManager;
    protected DataCenter installChecker;
    /** 下载按钮文字 -> 页面使用的下载状态 */
    protected Map<String, Integer> downloadStateMap = new HashMap<>();
    protected WebViewListener webViewListener;

    public TopicManager(FragmentActivity activity, WebView webView, int sourceType) {
        this.activity = activity;
        this.webView = webView;
        this.sourceType = sourceType;
        this.downloadManager = DownloadManager2.getInstance();
        this.installChecker = DataCenter.getInstance();
        downloadStateMap.put("下载", 0);
        downloadStateMap.put("直接下载", 0);
        downloadStateMap.put("升级", 0);
        downloadStateMap.put("等待中", 1);
        downloadStateMap.put("暂停", 3);
        downloadStateMap.put("继续", 3);
        downloadStateMap.put("重试", 4);
        downloadStateMap.put("安装", 5);
        downloadStateMap.put("打开", 10);
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    /**
     * Adds the page's JS interfaces to the WebView.
     */
    public abstract void registerJsBridge();

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Tells the page that the app side is ready.
     */
    public void notifyPageReady() {
    }

    /**
     * Listens again to the downloads the page watches, after the screen came back.
     */
    public void resumeDownloads() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onShareResult(ShareTag shareTag) {
    }

    public void onUrlChanged(String url) {
    }

    public void onReset() {
    }

    public void destroy() {
        isDestroyed = true;
        webViewListener = null;
    }
}
