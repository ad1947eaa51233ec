/*
 * Sums per-game foreground time from the system usage statistics and keeps the game with the most
 * time in a static cache. getUsageInfos builds one entry per listed package that DataCenter knows,
 * then adds every matching UsageStats bucket from the last two years. pickMostUsed picks the
 * largest total. getMostUsedGame reads the saved game list, runs both steps and stores the winner
 * in cachedInfo and cacheTimeMillis; cacheMostUsedGame can also set these directly.
 * startUsageUpdate asks CoreService to refresh the usage data.
 */
package com.melrevik.ui.mygame;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.CoreService;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.targetsdk.ServiceStarter;
import com.melrevik.ui.mygame.model.GameListData;
import com.melrevik.ui.mygame.model.GameUseInfo;
import com.melrevik.ui.xingqiu.util.XingqiuUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获取游戏用时
 */
public class GameUsageUtils {
    // 2 years in millis
    public static final long TWO_YEARS_MILLIS = 2 * 365 * 24 * 60 * 60 * 1000L;
    /**
     * Shared by getMostUsedGame and cacheMostUsedGame. cacheTimeMillis records when the cache was
     * last filled or a refresh was last attempted. A null cachedInfo always forces a recompute.
     */
    private static long cacheTimeMillis = 0;
    private static GameUseInfo cachedInfo = null;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static List<GameUseInfo> getUsageInfos(List<String> packages, Context context){
        // A null context gives null, but missing or empty packages give an empty list, so callers
        // must handle both cases.
        if (context == null)return null;
        List<GameUseInfo> usageInfos = new ArrayList<>();
        if (packages == null || packages.size() == 0) return usageInfos;
        try {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager == null)return usageInfos;
            long currentTime = System.currentTimeMillis();
            // Yearly buckets over a two-year window can return several entries for the same
            // package, and the second loop adds them together.
            List<UsageStats> originUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager
                    .INTERVAL_YEARLY, currentTime - TWO_YEARS_MILLIS, currentTime);
            HashMap<String, GameUseInfo> tmpMap = new HashMap<>();
            DataCenter dataCenter = DataCenter.getInstance(context);
            // Only non-empty names that DataCenter knows as installed get an entry. A repeated
            // name keeps just its latest entry in the map.
            for (String packageName : packages) {
                if (TextUtils.isEmpty(packageName)) continue;
                InstalledApp installedApp = dataCenter.getInstalledApp(packageName);
                if (installedApp == null) continue;
                GameUseInfo gameUseInfo = new GameUseInfo();
                gameUseInfo.mPackageName = packageName;
                gameUseInfo.mAppName = installedApp.appName;
                tmpMap.put(packageName, gameUseInfo);
            }
            // Stats for packages not in tmpMap are ignored, so a listed game with no usage keeps a
            // total of 0.
            for (UsageStats usageStats : originUsageStats) {
                if (usageStats == null || TextUtils.isEmpty(usageStats.getPackageName())) continue;
                GameUseInfo gameUseInfo = tmpMap.get(usageStats.getPackageName());
                if (gameUseInfo == null)continue;
                gameUseInfo.mTotalTimeInForeground += usageStats.getTotalTimeInForeground();
            }
            // Results follow HashMap order, not the order of packages. The list is filled only
            // here, so an exception above leaves it empty.
            usageInfos.addAll(tmpMap.values());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return usageInfos;
    }

    /**
     * 从缓存中取出最常玩的游戏
     */
    public static GameUseInfo getMostUsedGame() {
        // 被调用时，会检查已更新的内容，并缓存
        // 保证缓存不过期
        if (null != cachedInfo && System.currentTimeMillis() - cacheTimeMillis < 30 * 60 * 1000 * 60) {
            // The limit 30 * 60 * 1000 * 60 is 108,000,000 ms, which is 30 hours, so a cached game
            // is reused for that long.
            return cachedInfo;
        }

        // The timestamp is reset before the refresh, even when the SDK or support check below
        // fails and nothing is cached.
        cacheTimeMillis = System.currentTimeMillis();
        GameUseInfo gameUseInfo = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && XingqiuUtils.isSupported()) {
            String cache = MyGameManage.readGameListFile();
            // If the saved list parses to null, getUsageInfos receives null packages and returns
            // an empty list, and pickMostUsed then yields null.
            GameListData data = new Gson().fromJson(cache, GameListData.class);
            List<GameUseInfo> usageInfos = GameUsageUtils.getUsageInfos(null != data ? data.packages : null
                    , ActivityLifecycleManager.getContext());
            gameUseInfo = pickMostUsed(usageInfos);
            cachedInfo = gameUseInfo;
        }
        return gameUseInfo;
    }

    /**
     * 缓存最常使用的游戏
     * 缓存可以手动进行设置
     */
    public static void cacheMostUsedGame(GameUseInfo mostUsed) {
        // Resets the timer too, so getMostUsedGame serves a non-null value for the next 30 hours.
        cachedInfo = mostUsed;
        cacheTimeMillis = System.currentTimeMillis();
    }

    public static GameUseInfo pickMostUsed(List<GameUseInfo> list){
        if(null == list || list.size() == 0){
            return null;
        }
        GameUseInfo gameUseInfo = null;
        for(GameUseInfo info : list){
            if(null == info){
                continue;
            }
            // Using <= lets a later entry win ties: for totals 5, 5 the second one is returned.
            // Null entries are skipped, so an all-null list gives null.
            if(null == gameUseInfo || gameUseInfo.mTotalTimeInForeground <= info.mTotalTimeInForeground){
                gameUseInfo = info;
            }
        }
        return gameUseInfo;
    }

    public static long toHoursRoundedUp(long lastTimeUse){
        if(lastTimeUse == 0){
            return 0;
        }
        // Integer division drops the remainder and then 1 is added. So 1 ms gives 1, 3,599,999 ms
        // gives 1, and exactly 3,600,000 ms gives 2; only 0 gives 0.
        return lastTimeUse / 60 / 60 / 1000 + 1;
    }

    public static void startUsageUpdate(boolean needUpdateCache, boolean notifyWhenUploadCompleted) {
        // The two flags travel as boolean extras on the action.update_game_use_info intent to
        // CoreService, which is started through ServiceStarter.
        Intent intent = new Intent(ActivityLifecycleManager.getContext(), CoreService.class)
                .setAction("action.update_game_use_info")
                .putExtra("need_update_cache", needUpdateCache)
                .putExtra("notify_when_upload_completed", notifyWhenUploadCompleted);
        ServiceStarter.startService(ActivityLifecycleManager.getContext(), intent);
    }
}
