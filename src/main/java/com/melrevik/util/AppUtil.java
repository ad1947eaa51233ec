package com.melrevik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import com.app.cache.ChannelHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.data.http.model.BarrageInfoEntity;
import com.melrevik.data.http.model.InfoFlowConfigEntity;
import com.melrevik.data.http.model.InviteIntensify;
import com.melrevik.data.http.model.UseZsCoinRuleEntity;
import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.data.http.model.XQHBConfigEntity;
import com.melrevik.data.http.model.XQLoginConfigEntity;
import com.melrevik.data.model.App;
import com.melrevik.library.util.NetworkUtil;
import com.melrevik.library.util.WebViewUtil;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.xingqiu.model.ActivityContent;
import com.melrevik.ui.xingqiu.model.ManagementXQEntry;
import com.melrevik.ui.xingqiu.model.TabConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's settings store: the switches and values the server config sends (HomeConfigLoader
 * sets them at start, 1 means on), the times and flags the app records, and a few device
 * helpers. Everything lives in one SharedPreferences file; objects are kept as JSON.
 */
public class AppUtil {
    private static final String PREFS_NAME = "app_util";
    private static final Gson GSON = new Gson();

    public static void addCleanedNotificationCount(long count) {
        putLong("cleanedNotificationCount", getLong("cleanedNotificationCount", 0L) + count);
    }

    public static void addPushingPackage(String packageName) {
        Set<String> set = getStringSet("pushingPackages");
        set.add(packageName);
        putStringSet("pushingPackages", set);
    }

    public static void addToWhitelist(String[] packageNames) {
        Set<String> set = getStringSet("whitelist");
        for (String packageName : packageNames) {
            set.add(String.valueOf(packageName.hashCode()));
        }
        putStringSet("whitelist", set);
    }

    public static void applyNotification(Object notification) {
        putObject("notificationConfig", notification);
    }

    public static void checkRetentionRecord() {
        if (getLong("firstLaunchTime", 0L) <= 0) {
            putLong("firstLaunchTime", System.currentTimeMillis());
        }
    }

    public static void checkRetentionState() {
        if (getLastRetentionTime() <= 0) {
            setLastRetentionTime(System.currentTimeMillis());
        }
    }

    public static void clearFirstStartPage() {
        putBoolean("firstStartPage", false);
    }

    public static void deleteTaskRecord(FragmentActivity activity, String packageName) {
        prefs().edit().remove("taskRecord_" + packageName).apply();
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static void disableInterceptTips() {
        putBoolean("interceptTipsDisabled", true);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static ActivityContent getActivityContent() {
        return getObject("activityContent", ActivityContent.class);
    }

    public static boolean getAppKey() {
        return getInt("xqlmHttps", 0) == 1;
    }

    public static long getAutoInstallTipCloseTime() {
        return getLong("autoInstallTipCloseTime", 0L);
    }

    public static BarrageInfoEntity getBarrageInfo() {
        return getObject("softTaskBarrageConf", BarrageInfoEntity.class);
    }

    public static String getCachedJson(Context context) {
        return getString("refinedData", "");
    }

    public static String getCleanOverAdUrl() {
        return getString("cleanDoneCpAdUrl", "");
    }

    public static long getCloudGameMoreClickTime() {
        return getLong("cloudGameMoreClickTime", 0L);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getFeedAdSenseIds() {
        return getString("selfRenderId", "");
    }

    public static int getFestivityExpireDays() {
        return getInt("distriActiShowDays", 7);
    }

    public static long getFirstLaunchTime(Context context) {
        return getLong("firstLaunchTime", 0L);
    }

    public static String getGameCenterUrl() {
        return getString("findTabUrl", "");
    }

    public static TabConfig getGameTabConfig() {
        return getObject("tabConfig", TabConfig.class);
    }

    public static long getGuideDismissTime() {
        return getLong("guideDismissTime", 0L);
    }

    public static InfoFlowConfigEntity getInfoFlowConfig() {
        return getObject("infoflow", InfoFlowConfigEntity.class);
    }

    public static int getIntConfig(String name, int defaultValue) {
        return getInt("switch_" + name, defaultValue);
    }

    public static int getIntValue(String name, int defaultValue) {
        return getInt("count_" + name, defaultValue);
    }

    public static InviteIntensify getInviteIntensify() {
        return getObject("inviteIntensify", InviteIntensify.class);
    }

    public static int getLastAdClickTimes() {
        return getInt("lastAdClickTimes", 0);
    }

    public static int getLastAdType() {
        return getInt("lastAdType", 0);
    }

    public static long getLastApkCleanTime() {
        return getLong("lastApkCleanTime", 0L);
    }

    public static long getLastCommentTime(Context context, int appId) {
        return getLong("lastCommentTime_" + appId, 0L);
    }

    public static long getLastFeedbackTime(Context context) {
        return getLong("lastFeedbackTime", 0L);
    }

    public static String getLastPhone() {
        return getString("lastPhone", "");
    }

    public static long getLastPushReportTime() {
        return getLong("lastPushReportTime", 0L);
    }

    public static long getLastRefinedTime(Context context) {
        return getLong("lastRefinedTime", 0L);
    }

    public static long getLastRetentionTime() {
        return getLong("lastRetentionTime", 0L);
    }

    public static long getLastRubbishCleanTime() {
        return getLong("lastRubbishCleanTime", 0L);
    }

    public static long getLastUnlockAdTime() {
        return getLong("lastUnlockAdTime", 0L);
    }

    public static int getLastVersionCode() {
        return getInt("lastVersionCode", 0);
    }

    public static int getLastVersionCode(Context context) {
        return getLastVersionCode();
    }

    public static long getLastWarmStartAdTime() {
        return getLong("lastWarmStartAdTime", 0L);
    }

    public static long getLastWeChatCleanTime() {
        return getLong("lastWechatCleanTime", 0L);
    }

    public static long getLastWechatCleanTime() {
        return getLong("lastWechatCleanTime", 0L);
    }

    public static int getLaunchFlag(Context context) {
        return getInt("launchFlag", 0);
    }

    public static String getLoggedTaskUrl() {
        return getString("taskPageGuide", "");
    }

    public static XQLoginConfigEntity getLoginConfig() {
        return getObject("loginConfig", XQLoginConfigEntity.class);
    }

    public static String getMainAdDeepLink() {
        return getString("firstPageTjCpAdUrl", "");
    }

    public static long getMinRubbishSize() {
        return getInt("cleanNotifyMinSize", 50) * 1024L * 1024L;
    }

    public static String getNativeExpressAdSenseId() {
        return getString("cleanDoneWmAdId", "");
    }

    public static int getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    public static String getNewsAdSubSenseIds() {
        return getString("newsNativeAdIds", "");
    }

    public static int getNewsCount() {
        return getInt("newsCount", 0);
    }

    public static String getPlaqueAdDeepLink() {
        return getString("cleanDoneH5Url", "");
    }

    public static int getProcessStatCount(Context context) {
        return getInt("processStatCount", 0);
    }

    public static int getProcessStatMode() {
        return getInt("processStatMode", 0);
    }

    public static List<String> getPushBlacklist() {
        return new ArrayList<>(getStringSet("pushingPackages"));
    }

    public static String getPushInfoJson() {
        String json = getString("topPushInfo", "");
        return TextUtils.isEmpty(json) ? getString("lastPushInfo", "") : json;
    }

    public static long getPushPrepareDelay() {
        return getInt("jpushImageDelay", 0) * 1000L;
    }

    public static long getRecordedUpdateTime() {
        return getLong("recordedUpdateTime", 0L);
    }

    public static String getRefinedData(Context context) {
        return getString("refinedData", "");
    }

    public static int getRefinedUpdateInterval(Context context) {
        return getInt("refinedWindow2", 24);
    }

    public static int getRemainingDays() {
        long start = getXqRedPacketStartTime();
        if (start <= 0) {
            return getXqRedPacketValidDays();
        }
        long passed = (System.currentTimeMillis() - start) / DateUtils.DAY_IN_MILLIS;
        return (int) Math.max(0, getXqRedPacketValidDays() - passed);
    }

    public static String getSavedPhone() {
        return getString("lastPhone", "");
    }

    public static int getServiceCount(Context context) {
        return getInt("serviceCount", 0);
    }

    public static int getSkipButtonPosition() {
        return getInt("openScreenAdCloseBtnPos", 0);
    }

    public static long getStartPageRequestTime() {
        return getLong("startPageRequestTime", -1L);
    }

    public static String getStringValue(String name) {
        return getString("string_" + name, "");
    }

    public static String getTaskUrl() {
        return getString("taskPageGuide", "");
    }

    public static ActivityContent getTimeLimitActivityContent() {
        return getObject("timeLimitActivityContent", ActivityContent.class);
    }

    public static String getTimeLimitDefaultUrl() {
        ActivityContent content = getTimeLimitActivityContent();
        return content != null ? getString("timeLimitUrl", "") : "";
    }

    public static Pair<String, String> getTimeLimitNotificationInfo() {
        String title = getString("timeLimitTitle", "");
        String text = getString("timeLimitText", "");
        return TextUtils.isEmpty(title) ? null : new Pair<>(title, text);
    }

    public static String getTimeLimitTitle() {
        return getString("timeLimitTitle", "");
    }

    public static long getTotalCleanCount() {
        return getLong("cleanedNotificationCount", 0L);
    }

    public static long getUnlockAdInterval() {
        return 30 * 60 * 1000L;
    }

    public static long getUnlockAdScreenOffDuration() {
        return 5 * 60 * 1000L;
    }

    public static long getUpdateInterval() {
        return getInt("coldCheckInterval", 60) * 60 * 1000L;
    }

    public static String getUserAgent() {
        return WebViewUtil.getUserAgent();
    }

    public static long getWarmStartAdInterval() {
        return 30 * 60 * 1000L;
    }

    public static long getWarmStartBackgroundDuration() {
        return 5 * 60 * 1000L;
    }

    public static String getWebUrl() {
        return getString("findTabUrl", "");
    }

    public static String[] getWhitelistHashes(Context context) {
        Set<String> set = getStringSet("whitelist");
        return set.toArray(new String[set.size()]);
    }

    public static List<XQEntranceEntity> getXqEntrances() {
        List<XQEntranceEntity> list = getObject("entranceList", new TypeToken<List<XQEntranceEntity>>() {
        }.getType());
        return list != null ? list : new ArrayList<XQEntranceEntity>();
    }

    public static XQHBConfigEntity getXqHbConfig() {
        return getObject("hbConf", XQHBConfigEntity.class);
    }

    public static long getXqRedPacketStartTime() {
        return getLong("xqRedPacketStartTime", 0L);
    }

    public static int getXqRedPacketValidDays() {
        return getInt("xqlmReportDay", 7);
    }

    public static App getYybApp() {
        return getObject("topPushApp", App.class);
    }

    public static long getYybPushDelay() {
        return getInt("jpushImageDelay", 0) * 1000L;
    }

    public static void handleInstalledApp(Context context, String packageName) {
        prefs().edit().remove("installFile_" + packageName).remove("taskRecord_" + packageName).apply();
    }

    public static boolean hasOpenedNotifyClean() {
        return getBoolean("openedNotifyClean", false);
    }

    public static void initSwitches() {
        if (!prefs().contains("informationFlow")) {
            putInt("informationFlow", 1);
        }
    }

    public static boolean isAccountAbnormal() {
        return getBoolean("accountAbnormal", false);
    }

    public static boolean isBlocked() {
        return getInt("maskPackageNew", 0) == 1;
    }

    public static boolean isBusinessEnabled() {
        return getInt("leagueAd", 0) == 1;
    }

    public static boolean isCheckinBadgeEnabled() {
        return getInt("sidebarTip", 1) == 1;
    }

    public static boolean isDaemonAllowed(Context context) {
        return getInt("switchValue", 1) == 1;
    }

    public static boolean isDateReported(String date) {
        return date != null && date.equals(getString("reportedDate", ""));
    }

    public static boolean isEncodedUrlEnabled() {
        return getInt("urlChangeReport", 0) == 1;
    }

    public static boolean isEssentialInstalled(Context context) {
        return getBoolean("essentialInstalled", false);
    }

    public static boolean isFeedAdEnabled() {
        return getInt("selfRenderAd", 0) == 1;
    }

    public static boolean isFirstStartPage() {
        return getBoolean("firstStartPage", true);
    }

    public static boolean isFloatCloseVisible() {
        return getInt("choiceFloatWindow", 1) == 1;
    }

    public static boolean isFullAdBlocked(Context context) {
        return getInt("adList", 1) != 1;
    }

    public static boolean isFullAdDisabled(Context context) {
        return getInt("adList", 1) != 1;
    }

    public static boolean isGuessYouLikeEnabled() {
        return getInt("gylShow", 1) == 1;
    }

    public static boolean isHiddenTask(int taskId) {
        return getBoolean("taskHidden_" + taskId, false);
    }

    public static boolean isInstallBroadcastAbnormalReported() {
        return getBoolean("installBroadcastAbnormalReported", false);
    }

    public static boolean isInstallNoticeSuppressed(Context context) {
        return getBoolean("superMode", false);
    }

    public static boolean isLargeScreen() {
        Context context = ChannelHelper.getContext();
        return context != null && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLauncherTaskEnabled() {
        return getInt("desktopTipChildren", 1) == 1;
    }

    public static boolean isLauncherTaskPending() {
        return getBoolean("launcherTaskPending", false);
    }

    public static boolean isLiveTaskEnabled() {
        return getInt("useAppActiFlow", 1) == 1;
    }

    public static boolean isLoggedIn() {
        return Account.getExistedInstance().isLocalAccountLogin(ChannelHelper.getContext());
    }

    public static boolean isLoginBadgeEnabled() {
        return getInt("sidebarTip", 1) == 1;
    }

    public static boolean isLoginBadgeHidden() {
        return getLong("badgeClickTime", 0L) > 0;
    }

    public static boolean isLoginCacheChanged() {
        return getBoolean("loginCacheChanged", false);
    }

    public static boolean isLoginRewardEnabled() {
        return getInt("getCashTab", 1) == 1;
    }

    public static boolean isLoginRewardShown() {
        return getBoolean("loginRewardShown", false);
    }

    public static boolean isNativeExpressAdEnabled() {
        return getInt("interactAds", 0) == 1;
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils2.isNetworkAvailable(ChannelHelper.getContext());
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils2.isConnected(ChannelHelper.getContext());
    }

    public static boolean isNewsAdEnabled() {
        return getInt("newsNativeAd", 0) == 1;
    }

    public static boolean isNewsEnabled() {
        return getInt("informationFlow", 1) == 1;
    }

    public static boolean isNewsSwitchOn() {
        return getInt("infoflowMaster", 1) == 1;
    }

    public static boolean isNewsVersionGated() {
        return getInt("infoflowHotTab", 0) == 1;
    }

    public static boolean isNotificationCleanOpened() {
        return hasOpenedNotifyClean();
    }

    public static boolean isNotificationCleanSwitchOn() {
        return getInt("cleanDoneWm", 1) == 1;
    }

    public static boolean isPointEnabled() {
        return getInt("jfSdk", 1) == 1;
    }

    public static boolean isPointMallEnabled() {
        return getInt("jfMall", 1) == 1;
    }

    public static boolean isRestrictedTask(int taskId) {
        return getBoolean("taskRestricted_" + taskId, false);
    }

    public static boolean isSelfUpgradeIgnored() {
        return getBoolean("selfUpgradeIgnored", false);
    }

    public static boolean isTaskDone(int taskId) {
        return isTaskFinished(taskId);
    }

    public static boolean isTaskEnabled() {
        return getInt("xqHighTask", 1) == 1;
    }

    public static boolean isTaskEntryEnabled() {
        return getInt("managementXqEntry", 1) == 1;
    }

    public static boolean isTaskEntryVisible() {
        return getInt("managementXqEntry", 1) == 1;
    }

    public static boolean isTaskFinished(int taskId) {
        return getBoolean("taskFinished_" + taskId, false);
    }

    public static boolean isTaskRewarded(int taskId) {
        return getBoolean("taskRewarded_" + taskId, false);
    }

    public static boolean isTaskTipShown(int taskId) {
        return getBoolean("taskTipShown_" + taskId, false);
    }

    public static boolean isToastEnabled() {
        return getInt("infoflowTip", 1) == 1;
    }

    public static boolean isUpdateOptimizeEnabled() {
        return getInt("updateOpti", 1) == 1;
    }

    public static boolean isXQTaskAvailable() {
        return getInt("xqHighTask", 1) == 1;
    }

    public static boolean isXingQiuEnabled() {
        return getInt("xqlmActivity", 1) == 1;
    }

    public static boolean isXingQiuTaskDone(int taskId) {
        return isTaskFinished(taskId);
    }

    public static boolean isXingqiuEnabled() {
        return getInt("xqlmActivity", 1) == 1;
    }

    public static boolean isXingqiuPushEnabled() {
        return getInt("xqlmUseFlow", 1) == 1;
    }

    public static boolean isXqEnabled() {
        return getInt("xqlmActivity", 1) == 1;
    }

    public static boolean isXqRedPacketEnabled() {
        return getInt("xqlmHb", 1) == 1;
    }

    public static boolean isXqlmEnabled() {
        return getInt("xqlmActivity", 1) == 1;
    }

    public static void markDateReported(String date) {
        putString("reportedDate", date);
    }

    public static void markTaskTipShown(int taskId) {
        putBoolean("taskTipShown_" + taskId, true);
    }

    public static void onCleanFinished() {
        updateCleanState(2);
    }

    public static void onCleanPageCreated() {
        putInt("cleanState", 1);
    }

    public static void onSelfUpgradeError(Context context) {
        putBoolean("selfUpgradeIgnored", true);
    }

    public static void onUpgradeDesktopWindowShown() {
        putLong("upgradeDesktopWindowShownTime", System.currentTimeMillis());
    }

    /** Whether the desktop upgrade window may show again, intervalHours after it last showed. */
    public static boolean canShowUpgradeDesktopWindow(int intervalHours) {
        return System.currentTimeMillis() - getLong("upgradeDesktopWindowShownTime", 0) >= intervalHours * 3600 * 1000L;
    }

    public static void onVersionUpgrade() {
        putBoolean("selfUpgradeIgnored", false);
        saveVersionCode();
    }

    public static void recordAction(int action) {
        putLong("action_" + action, System.currentTimeMillis());
    }

    public static void recordApkCleanAll() {
        putLong("lastApkCleanTime", System.currentTimeMillis());
    }

    public static void recordApkManageShown() {
        putLong("apkManageShownTime", System.currentTimeMillis());
    }

    public static void recordInterceptTipsShown(String packageName) {
        putLong("interceptTipsShown_" + packageName, System.currentTimeMillis());
    }

    public static void recordTaskClick(int taskId) {
        putLong("taskClick_" + taskId, System.currentTimeMillis());
    }

    public static void recordVideoCleanEntry() {
        putLong("videoCleanEntryTime", System.currentTimeMillis());
    }

    public static void refreshAppInfo() {
        putInt("lastVersionCode", ChannelHelper.getVersionCode());
    }

    public static void removeInstallFile(Context context, String packageName) {
        prefs().edit().remove("installFile_" + packageName).apply();
    }

    public static void removePushingPackage(String packageName) {
        Set<String> set = getStringSet("pushingPackages");
        set.remove(packageName);
        putStringSet("pushingPackages", set);
    }

    public static void resetOpenGameCounter() {
        putInt("openGameCounter", 0);
    }

    public static void resetOpenGameFlags() {
        putBoolean("openGameFlag", false);
    }

    public static void saveCloudGameMoreClickTime() {
        putLong("cloudGameMoreClickTime", System.currentTimeMillis());
    }

    public static void saveCommonFunctionCache(Context context, String json) {
        putString("commonFunctionCache", json);
    }

    public static void saveCount(String name, int value) {
        putInt("count_" + name, value);
    }

    public static void saveCurrentPage(Context context, int page) {
        putInt("currentPage", page);
    }

    public static void saveCurrentSize(Context context, int size) {
        putInt("currentSize", size);
    }

    public static void saveFinishedTask(int taskId) {
        putBoolean("taskFinished_" + taskId, true);
    }

    public static void saveFreezeState(int state) {
        putInt("freezeState", state);
    }

    public static void saveGuideDismissTime(long time) {
        putLong("guideDismissTime", time);
    }

    public static void saveInfoStreamCache(Context context, String json) {
        putString("infoStreamCache", json);
    }

    public static void saveLastCommentTime(Context context, long time, int appId) {
        putLong("lastCommentTime_" + appId, time);
    }

    public static void saveLastFeedbackTime(Context context, long time) {
        putLong("lastFeedbackTime", time);
    }

    public static void saveLastPhone(String phone) {
        putString("lastPhone", phone);
    }

    public static void saveLastPushInfo(String json) {
        putString("lastPushInfo", json);
    }

    /**
     * @return whether the data was written
     */
    public static boolean saveRefinedData(Context context, String json) {
        return prefs().edit().putString("refinedData", json)
                .putLong("lastRefinedTime", System.currentTimeMillis()).commit();
    }

    public static void saveSignAdType(int type) {
        putInt("lastAdType", type);
        putInt("lastAdClickTimes", getInt("lastAdClickTimes", 0) + 1);
    }

    public static void saveSwitch(String name, int value) {
        putInt("switch_" + name, value);
    }

    public static void saveTopPushApp(App app) {
        putObject("topPushApp", app);
    }

    public static void saveTopPushInfo(String json) {
        putString("topPushInfo", json);
    }

    public static void saveVersionCode() {
        setLastVersionCode(ChannelHelper.getVersionCode());
    }

    public static void saveYuanTotal(float total) {
        putFloat("yuanTotal", total);
    }

    public static void setAdList(Context context, int value) {
        putInt("adList", value);
    }

    public static void setAppUseReportDay(int value) {
        putInt("appUseReportDay", value);
    }

    public static void setAppUseReportProbability(int value) {
        putInt("appUseReportProbability", value);
    }

    public static void setAutoInstallTipCloseTime(long time) {
        putLong("autoInstallTipCloseTime", time);
    }

    public static void setBadgeClickTime(long time) {
        putLong("badgeClickTime", time);
    }

    public static void setChoiceFloatWindow(int value) {
        putInt("choiceFloatWindow", value);
    }

    public static void setCleanDoneCpAdUrl(String value) {
        putString("cleanDoneCpAdUrl", value);
    }

    public static void setCleanDoneH5Url(String value) {
        putString("cleanDoneH5Url", value);
    }

    public static void setCleanDoneWm(int value) {
        putInt("cleanDoneWm", value);
    }

    public static void setCleanDoneWmAdId(String value) {
        putString("cleanDoneWmAdId", value);
    }

    public static void setCleanNotifyFinishGap(int value) {
        putInt("cleanNotifyFinishGap", value);
    }

    public static void setCleanNotifyMinSize(int value) {
        putInt("cleanNotifyMinSize", value);
    }

    public static void setCleanNotifyShowGap(int value) {
        putInt("cleanNotifyShowGap", value);
    }

    public static void setCleanSpaceMultiple(float value) {
        putFloat("cleanSpaceMultiple", value);
    }

    public static void setColdCheckInterval(int value) {
        putInt("coldCheckInterval", value);
    }

    public static void setDesktopIconNumber(int value) {
        putInt("desktopIconNumber", value);
    }

    public static void setDesktopSilent(int value) {
        putInt("desktopSilent", value);
    }

    public static void setDesktopTipChildren(int value) {
        putInt("desktopTipChildren", value);
    }

    public static void setDistriActiMaxTimes(int value) {
        putInt("distriActiMaxTimes", value);
    }

    public static void setDistriActiMinTimes(int value) {
        putInt("distriActiMinTimes", value);
    }

    public static void setDistriActiShowDays(int value) {
        putInt("distriActiShowDays", value);
    }

    public static void setDownloadSpeed(int value) {
        putInt("downloadSpeed", value);
    }

    public static void setEntranceList(List<XQEntranceEntity> value) {
        putObject("entranceList", value);
    }

    public static void setErrorUrl(String value) {
        putString("errorUrl", value);
    }

    public static void setEssentialShown(Context context, boolean shown) {
        putBoolean("essentialShown", shown);
    }

    public static void setExposureRate(int value) {
        putInt("exposureRate", value);
    }

    public static void setFindTabUrl(String value) {
        putString("findTabUrl", value);
    }

    public static void setFirstPageTjCpAdUrl(String value) {
        putString("firstPageTjCpAdUrl", value);
    }

    public static void setGetCashTab(int value) {
        putInt("getCashTab", value);
    }

    public static void setGylShow(Context context, int value) {
        putInt("gylShow", value);
    }

    public static void setGylSource(Context context, int value) {
        putInt("gylSource", value);
    }

    public static void setHbConf(XQHBConfigEntity value) {
        putObject("hbConf", value);
    }

    public static void setHotPatchVersion(Context context, int value) {
        putInt("hotPatchVersion", value);
    }

    public static void setInfoflow(InfoFlowConfigEntity value) {
        putObject("infoflow", value);
    }

    public static void setInfoflowHotTab(int value) {
        putInt("infoflowHotTab", value);
    }

    public static void setInfoflowHttps(int value) {
        putInt("infoflowHttps", value);
    }

    public static void setInfoflowMaster(int value) {
        putInt("infoflowMaster", value);
    }

    public static void setInfoflowTip(int value) {
        putInt("infoflowTip", value);
    }

    public static void setInfoflowWashPackage(int value) {
        putInt("infoflowWashPackage", value);
    }

    public static void setInformationFlow(int value) {
        putInt("informationFlow", value);
    }

    public static void setInstallBroadcastAbnormalReported() {
        putBoolean("installBroadcastAbnormalReported", true);
    }

    public static void setInteractAds(int value) {
        putInt("interactAds", value);
    }

    public static void setInviteIntensify(InviteIntensify value) {
        putObject("inviteIntensify", value);
    }

    public static void setJfMall(int value) {
        putInt("jfMall", value);
    }

    public static void setJfSdk(Context context, int value) {
        putInt("jfSdk", value);
    }

    public static void setJpushImageDelay(int value) {
        putInt("jpushImageDelay", value);
    }

    public static void setKuyuWashPackage(int value) {
        putInt("kuyuWashPackage", value);
    }

    public static void setLastPushReportTime(long time) {
        putLong("lastPushReportTime", time);
    }

    public static void setLastRetentionTime(long time) {
        putLong("lastRetentionTime", time);
    }

    public static void setLastUnlockAdTime(long time) {
        putLong("lastUnlockAdTime", time);
    }

    public static void setLastVersionCode(int versionCode) {
        putInt("lastVersionCode", versionCode);
    }

    public static void setLastVersionCode(Context context, int versionCode) {
        setLastVersionCode(versionCode);
    }

    public static void setLastWarmStartAdTime(long time) {
        putLong("lastWarmStartAdTime", time);
    }

    public static void setLaunchFlag(Context context, int flag) {
        putInt("launchFlag", flag);
    }

    public static void setLauncherTaskPending(boolean pending) {
        putBoolean("launcherTaskPending", pending);
    }

    public static void setLeagueAd(int value) {
        putInt("leagueAd", value);
    }

    public static void setLoginCacheChanged(boolean changed) {
        putBoolean("loginCacheChanged", changed);
    }

    public static void setManagementXqEntry(int value) {
        putInt("managementXqEntry", value);
    }

    public static void setMaskPackageNew(int value) {
        putInt("maskPackageNew", value);
    }

    public static void setNewsNativeAd(int value) {
        putInt("newsNativeAd", value);
    }

    public static void setNewsNativeAdIds(String value) {
        putString("newsNativeAdIds", value);
    }

    public static void setOpenScreenAdCloseBtnPos(int value) {
        putInt("openScreenAdCloseBtnPos", value);
    }

    public static void setOpenScreenWashPackage(int value) {
        putInt("openScreenWashPackage", value);
    }

    public static void setOpenedNotifyClean(boolean opened) {
        putBoolean("openedNotifyClean", opened);
    }

    public static void setPrivilegeEntrance(int value) {
        putInt("privilegeEntrance", value);
    }

    public static void setProcessStatMode(int mode) {
        putInt("processStatMode", mode);
    }

    public static void setRecommendSoft(int value) {
        putInt("recommendSoft", value);
    }

    public static void setRecordedUpdateTime(long time) {
        putLong("recordedUpdateTime", time);
    }

    public static void setRefinedWindow2(Context context, int value) {
        putInt("refinedWindow2", value);
    }

    public static void setReportEvent(int value) {
        putInt("reportEvent", value);
    }

    public static void setSearchRecommend(int value) {
        putInt("searchRecommend", value);
    }

    public static void setSelfRenderAd(int value) {
        putInt("selfRenderAd", value);
    }

    public static void setSelfRenderId(String value) {
        putString("selfRenderId", value);
    }

    public static void setSelfUpgradeCheckTime(long time) {
        putLong("selfUpgradeCheckTime", time);
    }

    public static void setSettlementRule(UseZsCoinRuleEntity value) {
        putObject("settlementRule", value);
    }

    public static void setShowInsPage(int value) {
        putInt("showInsPage", value);
    }

    public static void setSidebarTip(int value) {
        putInt("sidebarTip", value);
    }

    public static void setSoftTaskBarrageConf(BarrageInfoEntity value) {
        putObject("softTaskBarrageConf", value);
    }

    public static void setStartPageRequestTime(long time) {
        putLong("startPageRequestTime", time);
    }

    public static void setStartPageRequestTime(int time) {
        putLong("startPageRequestTime", time);
    }

    public static void setStringValue(String name, String value) {
        putString("string_" + name, value);
    }

    public static void setSuperMode(Context context, boolean superMode) {
        putBoolean("superMode", superMode);
    }

    public static void setSwitchValue(Context context, int value) {
        putInt("switchValue", value);
    }

    public static void setTabConfig(TabConfig value) {
        putObject("tabConfig", value);
    }

    public static void setTaskPageGuide(String value) {
        putString("taskPageGuide", value);
    }

    public static void setUpdateDelayTime(int value) {
        putInt("updateDelayTime", value);
    }

    public static void setUpdateDialogShowTimes(int value) {
        putInt("updateDialogShowTimes", value);
    }

    public static void setUpdateOpti(int value) {
        putInt("updateOpti", value);
    }

    public static void setUpgraded(Context context, boolean upgraded) {
        putBoolean("upgraded", upgraded);
    }

    public static void setUrlChangeReport(int value) {
        putInt("urlChangeReport", value);
    }

    public static void setUrlSource(int value) {
        putInt("urlSource", value);
    }

    public static void setUseAppActiFlow(int value) {
        putInt("useAppActiFlow", value);
    }

    public static void setVpnConfig(String value) {
        putString("vpnConfig", value);
    }

    public static void setXqHighTask(int value) {
        putInt("xqHighTask", value);
    }

    public static void setXqlmActivity(int value) {
        putInt("xqlmActivity", value);
    }

    public static void setXqlmHb(int value) {
        putInt("xqlmHb", value);
    }

    public static void setXqlmHttps(int value) {
        putInt("xqlmHttps", value);
    }

    public static void setXqlmManagementEntry(ManagementXQEntry value) {
        putObject("xqlmManagementEntry", value);
    }

    public static void setXqlmReportDay(int value) {
        putInt("xqlmReportDay", value);
    }

    public static void setXqlmUseFlow(int value) {
        putInt("xqlmUseFlow", value);
    }

    public static void setXqlmUseReportLimit(int value) {
        putInt("xqlmUseReportLimit", value);
    }

    public static void setZsStatistic(Context context, int value) {
        putInt("zsStatistic", value);
    }

    public static void updateCleanState(int state) {
        putInt("cleanState", state);
        if (state == 2) {
            putLong("lastRubbishCleanTime", System.currentTimeMillis());
        }
    }

    private static SharedPreferences prefs() {
        return ChannelHelper.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    private static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * A copy of the stored set (the stored one must not be changed in place).
     */
    private static Set<String> getStringSet(String key) {
        return new HashSet<>(prefs().getStringSet(key, new HashSet<String>()));
    }

    private static void putStringSet(String key, Set<String> value) {
        prefs().edit().putStringSet(key, value).apply();
    }

    private static void putObject(String key, Object value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            putString(key, GSON.toJson(value));
        }
    }

    /**
     * The stored object, or null when there is none or it cannot be read.
     */
    private static <T> T getObject(String key, Type type) {
        String json = getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
