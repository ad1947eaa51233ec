/*
 * Static entry point that a host app uses to set up and drive the news SDK. init checks the host
 * settings, keeps the Application, and starts event tracking, the crash handler and the HTTP
 * client before it sets the success flag. Calls that touch the session, content, push or
 * navigation return early until that flag is set. The fragment getters build a news fragment from
 * a locally cached SDK type, then ask the server for the choice in the background. Night mode and
 * the no-picture type live in static fields; their setters update the field and then push the new
 * value to registered BrowseCustomObserver instances.
 */
package com.teltetec.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lzy.okgo.model.HttpParams;
import com.teltetec.common.AppConstants;
import com.teltetec.common.AppCallbacks;
import com.teltetec.common.UserSession;
import com.teltetec.log.NewsLog;
import com.teltetec.network.ApiRequest;
import com.teltetec.network.HttpClient2;
import com.teltetec.news.detailpage.guide.ReadGuideManager;
import com.teltetec.news.detailpage.pushnews.PushNewsNavigator;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.share.api.INewsShareListener;
import com.teltetec.share.api.NewsShareAction;
import com.teltetec.share.api.NewsShareMedia;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.task.vexn.FetchTaskListRequest;
import com.teltetec.uch.StarNewsUncaughtExceptionHandler;
import com.teltetec.utils.EncryptUtils;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.NetworkUtils;
import com.we.config.BusinessConfig;
import com.we.interfaces.NewsTurntableClickListener;
import com.we.model.NewsTaskModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StarNewsSdk {

    /**
     * Suffix added to a media ID to form the preferences key for that media ID's SDK type, e.g.
     * media ID "abc" reads "abc_key_sdk_type".
     */
    public static final String SP_KEY_SDK_TYPE = "_key_sdk_type";
    private static Application sApplication;
    //宿主app 应用场景ID
    public static String mDefaultMediaId;
    /**
     * Read by isNoPicture: 3 always hides pictures, 2 hides them only on an active mobile network,
     * and 1 or any other value shows them.
     */
    public static int mNoPictureType = 1;
    public static boolean mIsNightMode = false;
    public static boolean sIsDebug = false;
    /**
     * Set only as the last step of init, so a failed validation in setHostConfig leaves it false
     * even though sApplication was already stored.
     */
    private static boolean sIsInitSuccess = false;
    private static StarNewsPageSettingsBuild sStarNewsPageSettingsBuild;
    private static BrowseCustomSettingBuild mBrowseCustomSettingBuild;
    /**
     * Allows duplicates, so an observer registered twice is notified twice per change.
     */
    private static List<BrowseCustomObserver> browseCustomObserverList = new ArrayList<>();
    public static IStarNightModeListener mStarNightModeListener;
    public static IStarNoPictureListener mStarNoPictureListener;
    public static boolean isSendEventForHost = false;

    public static final int SDK_TYPE_XQTT = 1;
    public static final int SDK_TYPE_MOBILEADS = 2;

    /**
     * Sends the media ID, encrypted as JSON under the "data" parameter, and hands the reply to
     * SdkChooseCallback with the same fragment and arguments.
     */
    private static void fetchSdkChooseData(StarNewsFragment newsFragment, String mediaId, String newsId, String channelId, int noTabFlag) {
        HttpParams params = ApiRequest.createParams();
        JSONObject jsonObject = ApiRequest.createJsonObject();
        try {
            jsonObject.put(ApiRequest.KEY_MEDIA_ID, mediaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            //加密，请求参数放到data中
            params.put("data", EncryptUtils.encrypt(jsonObject.toString()), new boolean[0]);
        }
        // When offline no request is made, so the fragment keeps the type it was built with from
        // preferences.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            ApiRequest.fetchSdkChoose(params, new SdkChooseCallback(newsFragment, mediaId, newsId, channelId, noTabFlag));
        }
    }


    public static Context getContext() {
        return sApplication;
    }

    /**
     * Returns the reading total stored under "key_cumulative_read_" plus the current pass ID. It
     * returns 0 before init, when no pass ID is set, or when nothing has been stored for that pass
     * ID yet.
     */
    public static long getCumulativeTime() {
        if (!isInitSuccess()) return 0l;
        String passId = UserSession.getInstance().getPassId();
        if (!TextUtils.isEmpty(passId)) {
            long lastTime = PrefsHelper.getLong("key_cumulative_read_" + passId, 0l);
            return lastTime;
        } else {
            return 0l;
        }
    }

    /**
     * Created lazily on first access and then shared; the same instance comes back on every later
     * call.
     */
    public static BrowseCustomSettingBuild getCustomBrowseSettings() {
        if (mBrowseCustomSettingBuild == null) {
            mBrowseCustomSettingBuild = new BrowseCustomSettingBuild();
        }
        return mBrowseCustomSettingBuild;
    }

    /**
     * 获取新闻Fragment
     *
     * @param mediaId    应用场景ID，作为请求新闻的参数
     */
    public static StarNewsFragment getNewsFragment(String mediaId, String tabId, String activityId, int noTabFlag) {
        // Hosts get null rather than an exception if init has not succeeded, so callers must check
        // the result.
        if (!isInitSuccess() || getContext() == null) {
            return null;
        }

        // Defaults to SDK_TYPE_XQTT the first time a media ID is seen, because no type has been
        // saved under its key yet.
        int type = PrefsHelper.getInt(mediaId + SP_KEY_SDK_TYPE, SDK_TYPE_XQTT);
        StarNewsFragment newsFragment = StarNewsFragment.newInstance(type, mediaId, tabId, activityId, noTabFlag);

        // Runs after the fragment is created because the callback needs the instance. The fragment
        // is returned at once, before the server reply arrives.
        fetchSdkChooseData(newsFragment, mediaId, tabId, activityId, noTabFlag);  //联网获取 sdk 选择 ，重设desFragment
        return newsFragment;
    }

    /**
     * 获取嵌入浏览器布局的新闻Fragment
     *
     * @param mediaId    应用场景ID，作为请求新闻的参数
     */
    public static StarNewsFragment getNewsFragmentForBrowser(ViewGroup browserLayout, String mediaId, String tabId, String activityId, int noTabFlag) {
        if (!isInitSuccess() || getContext() == null) {
            return null;
        }
        int type = PrefsHelper.getInt(mediaId + SP_KEY_SDK_TYPE, SDK_TYPE_XQTT);
        StarNewsFragment newsFragment = StarNewsFragment.newInstance(type, mediaId, tabId, activityId, noTabFlag);
        // The host layout is attached before the server request starts, so the fragment already
        // holds it when the callback runs.
        newsFragment.setHostViewGroup(browserLayout);
        fetchSdkChooseData(newsFragment, mediaId, tabId, activityId, noTabFlag); //联网获取 sdk 选择 ，重设desFragment
        return newsFragment;
    }

    public static StarNewsPageSettingsBuild getNewsPageSetings(Application application) {
        // Only the first call's application is used; later calls return the cached instance and
        // ignore their argument.
        if (sStarNewsPageSettingsBuild == null) {
            sStarNewsPageSettingsBuild = new StarNewsPageSettingsBuild(application);
        }
        return sStarNewsPageSettingsBuild;
    }

    public static int getNoPictureType() {
        return mNoPictureType;
    }

    public static IStarNightModeListener getStarNightModeListener() {
        return mStarNightModeListener;
    }

    public static IStarNoPictureListener getStarNoPictureListener() {
        return mStarNoPictureListener;
    }


    /**
     * @param application  宿主app 进程的唯一的application
     */
    public static void init(Application application, int appKey,
        String hostChannel, String hostAppName) {
        // Checked before anything is stored, so a null application leaves every static field
        // untouched.
        if (application == null) {
            NewsLog.error("StarNewsSdk init(), application is null");
            throw new IllegalArgumentException("application 不能为空");
        }
        // Stored before setHostConfig validates the other arguments, so getContext can return this
        // application even when init then throws.
        sApplication = application;
        // Throws IllegalArgumentException on a non-positive appKey or an empty channel or app
        // name. The steps that follow, and the success flag, are then skipped.
        setHostConfig(appKey, hostChannel, hostAppName);
        EventTracker.init(application); //统计初始化
        StarNewsUncaughtExceptionHandler.initStarNewsUCH();
        HttpClient2.init(application);
        // Reached only when every step above has returned normally.
        sIsInitSuccess = true;
        return;
    }


    private static boolean isInitSuccess() {
        return sIsInitSuccess;
    }


    public static boolean isNightMode() {
        return mIsNightMode;
    }

    /**
     * Type 2 returns true only while the mobile connection type is active; with no application
     * stored it falls through to false.
     */
    public static boolean isNoPicture() {
        if (mNoPictureType == 3) {
            return true;
        } else if (mNoPictureType == 2) {
            if (sApplication != null) {
                return NetworkUtils.isNetworkTypeActive(sApplication.getApplicationContext(), ConnectivityManager.TYPE_MOBILE);
            }
        }
        return false;
    }

    /**
     * 用户登录后调用
     *
     * @param activityId 用户的ID
     * @param token      登录态token
     */
    public static void login(String activityId, String token) {
        if (!isInitSuccess()) return;
        // The activity ID and token go to the session, and the token alone becomes the business
        // config's pass ID.
        UserSession.getInstance().login(activityId, token);
        BusinessConfig.setPassId(token);
    }

    /**
     * 用户退出后调用
     */
    public static void logout() {
        if (!isInitSuccess()) return;
        UserSession.getInstance().logout();
        // Clears the business config's pass ID to an empty string to match the cleared session.
        BusinessConfig.setPassId("");
    }

    /**
     * The flag chooses which state to push: true sends the current night-mode field, false sends
     * the current no-picture type. Setters must therefore update the field before calling this.
     */
    public static void notifyBrowseCustomObserver(boolean isNightMode) {
        if (browseCustomObserverList != null && browseCustomObserverList.size() > 0) {
            for (BrowseCustomObserver observer : browseCustomObserverList) {
                if (observer != null) {
                    if (isNightMode) {
                        observer.notifyNightMode(mIsNightMode);
                    } else {
                        observer.notifyNoPictureMode(mNoPictureType);
                    }

                }
            }
        }
    }

    public static void registerBrowseCustomObserver(BrowseCustomObserver browseCustomObserver) {
        if (browseCustomObserver != null && browseCustomObserverList != null) {
            browseCustomObserverList.add(browseCustomObserver);
        }
    }

    public static void registerNewsShareListener(INewsShareListener iNewsShareListener) {
        if (iNewsShareListener == null) {
            NewsLog.error("registerNewsShareListener 参数listener == null");
            return;
        }
        NewsShareAction.registerNewsShareListener(iNewsShareListener);
    }

    public static void removeBrowseCustomObserver(BrowseCustomObserver browseCustomObserver) {
        if (browseCustomObserver != null && browseCustomObserverList != null) {
            // ArrayList.remove drops only the first matching entry, so an observer added twice
            // stays registered once.
            browseCustomObserverList.remove(browseCustomObserver);
        }
    }

    /**
     * 上报推送新闻到达
     */
    public static void reportPushNewsArrive(String pushNewsId, String minfoPushId) {
        if (!isInitSuccess()) return;
        PushNewsNavigator.reportArrive(pushNewsId, minfoPushId);
    }

	/**
     * @param accountState 账号状态
     */
    public static void setAccountState(int accountState) {
        if (!isInitSuccess()) return;
        UserSession.getInstance().setSessionFlag(accountState);
        // After a successful init sApplication is non-null, so the task model also receives the
        // state.
        if (null != sApplication) {
            NewsTaskModel.setAccountState(sApplication, accountState);
        }
    }

    public static void setChangeFontSizeByUserListener(IStarNewsChangeFontSizeByUserCallback changeFontSizeByUserListener) {
        AppCallbacks.fontSizeCallback = changeFontSizeByUserListener;
    }

    public static void setDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static void setDefaultMediaId(String mediaId) {
        mDefaultMediaId = mediaId;
    }

    /**
     * The appKey argument is validated as greater than zero and stored in AppConstants.logLevel;
     * the channel goes to AppConstants.userAgent. All three checks run before any assignment, so a
     * failure leaves AppConstants unchanged.
     */
    private static void setHostConfig(int logLevel,
        String hostChannel, String hostAppName) {
        if (logLevel <= 0) {
            NewsLog.error("StarNews SDK appkey需要大于0");
            throw new IllegalArgumentException("appKey 需要大于0,请和信息流SDK项目申请");
        }
        if (TextUtils.isEmpty(hostChannel)) {
            NewsLog.error("StarNewsSdk hostChannel is null");
            throw new IllegalArgumentException("hostChannel 不能为空");
        }
        if (TextUtils.isEmpty(hostAppName)) {
            NewsLog.error("StarNewsSdk  hostAppName is null");
            throw new IllegalArgumentException("hostAppName 不能为空");
        }
        AppConstants.logLevel = logLevel;
        AppConstants.userAgent = hostChannel;
        AppConstants.hostAppName = hostAppName;
    }

    public static void setIsCatchSelfError(boolean isCatchSelfError) {
        StarNewsUncaughtExceptionHandler.setIsCatchSelfError(isCatchSelfError);
    }

    public static void setMediaIdSupportListRedPacket(String mediaId) {
        NewsLog.debug("ListRedPacketManager", "setMediaIdSupportListRedPacket--" + mediaId);
        ListRedPacketManager.getInstance().setMediaId(mediaId);
    }

    /**
     * 新闻详情页监听
     */
    public static void setNewsDetailClickListener(INewsDetailClickListener newsDetailClickListener) {
        AppCallbacks.newsDetailClickListener = newsDetailClickListener;
    }


    /**
     * 设置阅读转盘监听
     */
    public static void setNewsTurnableClickListener(Application context, final IShellReadProcessClickListener iShellReadProcessClickListener) {
        // Returns without registering anything when no application is given. A null host listener
        // is accepted, and clicks are then ignored.
        if (context == null) return;
        NewsTaskModel.setNewsTurnableClickListener(context, new NewsTurntableClickListener() {
            @Override
            public void onClick(Activity activity) {
                if (iShellReadProcessClickListener != null) {
                    iShellReadProcessClickListener.onClick(activity);
                }
            }
        });
    }

    /**
     * The field is assigned first because notifyBrowseCustomObserver(true) reads mIsNightMode
     * rather than this argument.
     */
    public static void setNightMode(boolean isNightMode) {
        mIsNightMode = isNightMode;
        notifyBrowseCustomObserver(true);
    }

    /**
     * Overload that only stores a callback for other SDK code; unlike the IStarNightModeListener
     * overload it reads no initial state.
     */
    public static void setNightModeListener(IStarNewsNightModeListener nightModeListener) {
        AppCallbacks.nightModeListener=nightModeListener;
    }

    public static void setNightModeListener(IStarNightModeListener starNightModeListener) {
        mStarNightModeListener = starNightModeListener;
        if (mStarNightModeListener != null) {
            // Takes the initial mode from the host at registration time and tracks "mode_night"
            // only when it starts in night mode. Observers are not notified here.
            mIsNightMode = mStarNightModeListener.isNightMode();
            if (mIsNightMode) {
                EventTracker.track(new String[]{"mode_night"});
            }
        }
    }

    public static void setNoPictureListener(IStarNoPictureListener starNoPictureListener) {
        mStarNoPictureListener = starNoPictureListener;
        if (mStarNoPictureListener != null) {
            // Any type other than 1 is tracked as "mode_nopic". Unlike setNoPictureStatus, this
            // does not notify observers.
            mNoPictureType = mStarNoPictureListener.isNoPicture();
            if (mNoPictureType != 1) {
                EventTracker.track(new String[]{"mode_nopic"});
            }
        }
    }

    /**
     * The field is assigned first because notifyBrowseCustomObserver(false) reads mNoPictureType.
     */
    public static void setNoPictureStatus(int noPictureStatus) {
        mNoPictureType = noPictureStatus;
        notifyBrowseCustomObserver(false);
    }

    /**
     * 设置阅读进度点击监听
     */
    public static void setReadProcessClickListener(IShellReadProcessClickListener iShellReadProcessClickListener) {
        // A wrapper is installed even when the argument is null, so the stored callback is never
        // null after this call; a click then does nothing.
        AppCallbacks.readProcessClickListener = new IReadProcessClickListener() {
            @Override public void onClick(Context context) {
                if (iShellReadProcessClickListener != null) {
                    iShellReadProcessClickListener.onClick(context);
                }
            }
        };
    }

    public static void setStarNewsLoginClickListener(IStarNewsLoginCallback loginCallback) {
        AppCallbacks.loginCallback=loginCallback;
    }

    public static void setSupportShareTypes(List<NewsShareMedia> shareMedias){
        NewsShareAction.setSupportShareTypes(shareMedias);
    }

    public static void setUserListener(IStarNewsUserCallback userCallback) {
        AppCallbacks.userCallback = userCallback;
    }

    /**
     * 在宿主布局中展示推送内容
     */
    public static void showPushContent(String pushNewsId, ViewGroup hostViewGroup) {
        if (!isInitSuccess()) return;
        // Each call creates a new manager that loads the guide for the push ID into the given host
        // layout.
        ReadGuideManager readGuideManager = new ReadGuideManager();
        readGuideManager.loadGuide(pushNewsId, hostViewGroup);
    }

    public static void signSuccessByBrowser() {
        if (!isInitSuccess()) return;
        // Refreshes the task list only if the device is online, judging by the helper's name. The
        // log message names the call site.
        FetchTaskListRequest.fetchTaskListIfOnline();
        NewsLog.debug("TaskListUpdate", "fetchTaskListNoClearData--signSuccessByBrowser");
    }

    /**
     * 根据点击的消息启动详情页
     */
    public static void startNewsDetailActivity(String pushNewsId, String reportId, int minfoId) {
        if (!isInitSuccess()) return;
        // After a successful init sApplication is non-null; the detail screen is started from the
        // application context rather than an activity.
        if (sApplication != null) {
            PushNewsNavigator.startDetail(sApplication, pushNewsId, reportId, minfoId);
        }
    }

    /**
     * 根据点击的消息启动详情页
     */
    public static void startNewsDetailActivityForResult(String pushNewsId, String reportId, int tabId, int requestCode) {
        if (!isInitSuccess()) return;
        if (sApplication != null) {
            PushNewsNavigator.startDetailForResult(sApplication, pushNewsId, reportId, tabId, requestCode);
        }
    }

    /**
     * 同步字号设置到SDK
     */
    public static void syncFontSizeToSdk(int fontSize) {
        if (!isInitSuccess()) return;
        // Accepts 0 through 5 inclusive (DEFAULT to MAX), so 3 is saved under "FontSize" and 6 or
        // -1 is ignored without any error.
        if (fontSize >= WebViewFontSize.DEFAULT && fontSize <= WebViewFontSize.MAX) {
            PrefsHelper.setInt("FontSize", fontSize);
        }
    }

    public static void unregisterNewsShareListener() {
        NewsShareAction.unregisterNewsShareListener();
    }


}
