package com.melrevik.ui.home.game;

import static com.melrevik.AppHost.collectTexts;
import static com.melrevik.AppHost.settle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.CoreService;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.account.PrivateInfoActivity;
import com.melrevik.ui.home.HomeTabActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/**
 * The game time ranking: the minutes of the user's most played game, from the phone's usage
 * records of the games the home screen listed, and the rank the server gives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class GameRankTest {

    private static final String REPORT = "api.example /index.php?c=apiGameUse&d=reportUse";

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void rankPageShowsMyMinutesAndTheirRank() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        AppHost.signIn("2906", "p2906");
        // usage access granted in the phone's settings
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // three games played 10, 20 and 30 minutes this year
        long now = System.currentTimeMillis();
        String[] games = {"com.example.match3", "com.example.sudoku", "com.example.jump"};
        for (int i = 0; i < games.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = games[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = games[i];
            shadowOf(app.getPackageManager()).installPackage(info);
            shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                    UsageStatsManager.INTERVAL_YEARLY, UsageStatsBuilder.newBuilder().setPackageName(games[i])
                            .setFirstTimeStamp(now - TimeUnit.DAYS.toMillis(1)).setLastTimeStamp(now - 60000L)
                            .setTotalTimeInForeground(TimeUnit.MINUTES.toMillis(10 * (i + 1))).build());
        }
        DataCenter.getInstance(app).loadInstalledApps();
        // another player reported 45 minutes
        HttpURLConnection other = (HttpURLConnection) new URL("http://api.example/index.php?c=apiGameUse&d=myRank")
                .openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write("passid=p10001&useTime=45&packageName=com.example.hero".getBytes("UTF-8"));
        other.getInputStream().close();

        // the home screen asks the core service for the game list and usage a while after it opens
        Robolectric.buildActivity(HomeTabActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        Intent update = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            update = CoreService.ACTION_UPDATE_GAME_USE_INFO.equals(started.getAction()) ? started : update;
        }
        int uploads = Backend.hits(REPORT);
        Robolectric.buildService(CoreService.class, update).create().startCommand(0, 1);
        for (int i = 0; i < 10 && Backend.hits(REPORT) == uploads; i++) {
            settle();
        }

        // 我的 -> profile -> 我的排名
        Activity profile = Robolectric.buildActivity(PrivateInfoActivity.class).setup().get();
        profile.findViewById(R.id.tv_my_rank).performClick();
        Activity page = Robolectric.buildActivity(GameUseStausActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 10 && !texts.contains("勇者冒险"); i++) {
            settle();
            texts.clear();
            collectTexts(page.getWindow().getDecorView(), texts);
        }
        // my 30 minutes of 跳一跳 rank second, after the other player's 45
        assertTrue("texts: " + texts, texts.indexOf("第2名") >= 0 && "30分钟".equals(texts.get(texts.indexOf("第2名") + 2)));
        assertTrue("texts: " + texts, texts.containsAll(java.util.Arrays.asList("1", "勇者冒险", "45分钟", "2", "跳一跳")));
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
