/*
 * Static entry point for the host app. init stores the Application and sets up statistics, step
 * counting and the download manager. Later calls open a game as a fragment or an activity, reload
 * the current game view, and forward ad events to the web page. The class also holds process-wide
 * state that the rest of the SDK reads back: the login callback, JSON processor, downloader and
 * debug flag. Anything that calls getApplication needs init to have run first, because the field
 * is null until then.
 */
package com.galdetix.gamezonesdk;

import android.app.Application;
import android.content.Context;

import com.app.cache.Preconditions;
import com.app.cache.StatisticHelper;
import com.just.agentweb.AgentWebConfig;
import com.galdetix.gamezonesdk.game.LoginCallback;
import com.galdetix.gamezonesdk.game.download.Downloader;
import com.galdetix.gamezonesdk.game.download.GameDownloader;
import com.galdetix.gamezonesdk.game.js.JsEventNotifier;
import com.galdetix.gamezonesdk.game.json.JSONProcessor;
import com.galdetix.gamezonesdk.game.ui.GameActivity;
import com.galdetix.gamezonesdk.game.ui.GameFragment;
import com.galdetix.gamezonesdk.game.view.GameWebView;
import com.galdetix.gamezonesdk.game.webview.WebViewHolder;
import com.galdetix.gamezonesdk.stepcounter.StepCounter;
import com.providers.downloads.DownloadManager;

public class GameZoneSdk {

    /**
     * Null until init runs. DeviceInfo reads it through getApplication for its device lookups.
     */
    private static Application application;

    private static LoginCallback loginCallback;

    private static JSONProcessor jsonProcessor;

    /**
     * Starts true and nothing in this class changes it. GameZoneLog output and download-manager
     * debug therefore stay on whatever isDebug is passed to init.
     */
    private static boolean debugEnabled = true;

    private static Downloader downloader;

    static {
        // Created when the class loads, before init, so getDownloader returns a value even if init
        // was never called.
        downloader = new GameDownloader();
    }

    public static void init(boolean isDebug, String channel, Application application) {
        Preconditions.checkNotNull("channel can not be null", channel);
        Preconditions.checkNotNull("application can not be null", application);

        // Must be stored before the calls below, because initDownloadManager reads this static
        // field rather than the parameter.
        GameZoneSdk.application = application;
        StatisticHelper.init(channel);
        StepCounter.init(GameZoneSdk.application);

        initDownloadManager();

        // isDebug only switches AgentWeb's debug mode. SDK logging and the download manager follow
        // debugEnabled instead.
        if (isDebug) {
            AgentWebConfig.debug();
        }
    }

    /**
     * Reads the application field, so it is only valid after init has set it. It passes
     * debugEnabled, not the isDebug argument, to the download manager.
     */
    private static void initDownloadManager() {
        DownloadManager downloadManager = DownloadManager.getInstance(application);
        downloadManager.initDownloadStatus();
        downloadManager.setDebug(debugEnabled);
    }

    public static GameFragment createGameFragment(String url) {
        Preconditions.checkNotNull("url can not be null", url);
        return GameFragment.newInstance(url);
    }

    public static void openGame(Context context, String url, boolean hideTitleBar) {
        Preconditions.checkNotNull("url can not be null", url);
        Preconditions.checkNotNull("context can not be null", context);
        // hideTitleBar is inverted into a show-title flag, and the back style is fixed to
        // NO_BACK_BUTTON.
        GameActivity.start(url, !hideTitleBar, Constants.BackStyle.NO_BACK_BUTTON, context);
    }

    public static void setLoginCallback(LoginCallback callback) {
        Preconditions.checkNotNull("call back can not be null!", callback);
        loginCallback = callback;
    }

    public static void reloadGame() {
        // Does nothing when the holder has no game view.
        GameWebView webview = WebViewHolder.getInstance().getGameView();
        if (webview != null)
            webview.reload();
    }

    public static void setJsonProcessor(JSONProcessor jsonProcessor) {
        Preconditions.checkNotNull("jsonProcessor can not be null");
        GameZoneSdk.jsonProcessor = jsonProcessor;
    }

    /**
     * Each notify method logs the event name under GAME_TAG, then sends the same name to the web
     * page through JsEventNotifier.
     */
    public static void notifyAdFail() {
        GameZoneLog.debug(GameZoneLog.GAME_TAG, Constants.NotifyRewardVideoStatus.ON_AD_FAIL);
        JsEventNotifier.notifyRewardVideoStatus(Constants.NotifyRewardVideoStatus.ON_AD_FAIL);
    }

    public static void notifyAdSuccess() {
        GameZoneLog.debug(GameZoneLog.GAME_TAG, Constants.NotifyRewardVideoStatus.ON_AD_SUCCESS);
        JsEventNotifier.notifyRewardVideoStatus(Constants.NotifyRewardVideoStatus.ON_AD_SUCCESS);
    }

    public static void notifyVideoAdStartPlay() {
        GameZoneLog.debug(GameZoneLog.GAME_TAG, Constants.NotifyRewardVideoStatus.ON_VIDEO_AD_START_PLAY);
        JsEventNotifier.notifyRewardVideoStatus(Constants.NotifyRewardVideoStatus.ON_VIDEO_AD_START_PLAY);
    }

    public static void notifyVideoAdFinish() {
        GameZoneLog.debug(GameZoneLog.GAME_TAG, Constants.NotifyRewardVideoStatus.ON_VIDEO_AD_FINISH);
        JsEventNotifier.notifyRewardVideoStatus(Constants.NotifyRewardVideoStatus.ON_VIDEO_AD_FINISH);
    }

    public static void notifyAdClick() {
        GameZoneLog.debug(GameZoneLog.GAME_TAG, Constants.NotifyRewardVideoStatus.ON_AD_CLICK);
        JsEventNotifier.notifyRewardVideoStatus(Constants.NotifyRewardVideoStatus.ON_AD_CLICK);
    }

    public static void notifyAdClose() {
        GameZoneLog.debug(GameZoneLog.GAME_TAG, Constants.NotifyRewardVideoStatus.ON_AD_CLOSE);
        JsEventNotifier.notifyRewardVideoStatus(Constants.NotifyRewardVideoStatus.ON_AD_CLOSE);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Null until setLoginCallback has been called.
     */
    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * Null until setJsonProcessor has been called.
     */
    public static JSONProcessor getJsonProcessor() {
        return jsonProcessor;
    }

    public static Application getApplication() {
        return application;
    }

    public static Downloader getDownloader() {
        return downloader;
    }
}
