/*
 * Configures AgentWeb WebView settings for the game view and takes over download handling. The
 * cache mode is chosen from connectivity each time settings are fetched. Any download the page
 * starts is routed to the SDK downloader, not to the listener passed in. The download listener
 * checks free storage, shows a notification and reports progress to the page through
 * JsEventNotifier, using -1 for failure and 100 for completion. It then hands the file to the host
 * installer or the built-in APK installer.
 */
package com.galdetix.gamezonesdk.game.webview;

import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebListenerManager;
import com.galdetix.gamezonesdk.GameZoneLog;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.game.download.DownloadCallback;
import com.galdetix.gamezonesdk.game.download.Downloader;
import com.galdetix.gamezonesdk.game.install.ApkInstaller;
import com.galdetix.gamezonesdk.game.install.Installer;
import com.galdetix.gamezonesdk.game.js.JsEventNotifier;
import com.galdetix.gamezonesdk.game.view.GameWebView;
import com.app.cache.DownloadNotification;
import com.app.cache.DownloadNotificationManager;
import com.app.cache.NetworkUtil;
import com.app.cache.StorageSpaceUtil;

import java.lang.ref.WeakReference;

public class GameWebSettings extends AbsAgentWebSettings {

    @Override
    public WebSettings getWebSettings() {
        WebSettings webSettings = super.getWebSettings();
        if (webSettings != null) {
            // Online, normal HTTP caching applies; offline, cached copies are used even when
            // expired, so a page seen before can still open.
            if (NetworkUtil.isNetworkConnected()) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }
        return webSettings;
    }

    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        // The downloadListener argument is dropped; every download goes through a
        // WebDownloadListener bound to this same WebView.
        return super.setDownloader(webView, new WebDownloadListener(webView));
    }

    /**
     * Holds the game view only weakly, so a running download does not keep a closed view alive;
     * once it is collected, null is passed on to JsEventNotifier.
     */
    public static class WebDownloadListener implements DownloadListener {
        private WeakReference<GameWebView> gameViewRef;
        /**
         * Last progress value sent, shared by every download this listener starts; starting at -1
         * lets a first report of 0 through.
         */
        private int downloadProgress = -1;
        private Downloader downloader;

        WebDownloadListener(WebView webView) {
            if (webView instanceof GameWebView) {
                gameViewRef = new WeakReference<>((GameWebView) webView);
            }
            // Read once at construction; if the SDK has no downloader at that point, downloads
            // from this listener never start.
            downloader = GameZoneSdk.getDownloader();
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // Example: 50 MB free and a 120 MB file reports -1 to the page and starts nothing. A
            // contentLength of -1 passes whenever the reported free size is zero or more.
            if (StorageSpaceUtil.getAvailableSize() < contentLength) {
                GameZoneLog.debugTagged("GameZone.GAME", "available size is less than download file");
                JsEventNotifier.notifyDownloadProgress(getGameView(), url, -1);
                return;
            }
            if (downloader != null) {
                downloader.startDownload(url, new DownloadCallback() {
                    private DownloadNotification notification;

                    @Override
                    public void onStart() {
                        notification = DownloadNotificationManager.getOrCreate(url);
                        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                        notification.showStart(fileName);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Repeated callbacks with the same value send one page event and one
                        // notification update. Because the field is shared, one download's value
                        // can also suppress another download's equal value.
                        if (progress != downloadProgress) {
                            downloadProgress = progress;
                            JsEventNotifier.notifyDownloadProgress(getGameView(), url, downloadProgress);
                            if (notification != null) {
                                notification.updateProgress(progress);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        if (notification != null) {
                            notification.cancel();
                        }
                        JsEventNotifier.notifyDownloadProgress(getGameView(), url, -1);
                    }

                    @Override
                    public void onComplete(String filePath) {
                        if (notification != null) {
                            notification.cancel();
                        }
                        // Reports 100 even when filePath turns out empty and nothing is installed.
                        JsEventNotifier.notifyDownloadProgress(getGameView(), url, 100);
                        if (!TextUtils.isEmpty(filePath)) {
                            // An installer supplied by the host takes priority; ApkInstaller is
                            // used only when GameSDKConfig returns none.
                            Installer installer = GameSDKConfig.getInstaller();
                            if (installer != null) {
                                installer.install(filePath);
                            } else {
                                GameZoneLog.debugTagged("GameZone.GAME", "host installer is null ,use default installer");
                                ApkInstaller.getInstance().install(filePath);
                            }
                        } else {
                            GameZoneLog.debugTagged("GameZone.GAME", "download onComplete file path is empty");
                        }
                    }
                });
            }
        }

        /**
         * Null when the listener was built for a view that is not a GameWebView, or when the view
         * has been garbage-collected.
         */
        private GameWebView getGameView() {
            if (gameViewRef != null) {
                return gameViewRef.get();
            }
            return null;
        }
    }
}
