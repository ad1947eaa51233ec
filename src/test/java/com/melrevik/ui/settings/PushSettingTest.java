package com.melrevik.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.cache.DeskPushHandler;
import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.os.push.medium.PushInfo;
import com.melrevik.targetsdk.ShortcutHelper;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.about.AboutActivity;
import com.melrevik.ui.mygame.MyGameActivity;
import com.melrevik.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/**
 * The settings screen, reached from the 我的 tab: its About entry opens the About page, its cache
 * clearing waits for the user's 确定, its diagnostic reports the address lookup; its push switch, turned off, makes the desktop push job drop
 * pushes; the shortcuts its rows add.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class PushSettingTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    /** The row of the list showing the title. */
    private static View row(Activity activity, int listId, int titleRes) {
        return AppHost.clickableShowing((ViewGroup) activity.findViewById(listId), activity.getString(titleRes));
    }

    private static Intent deskPush(Application app) {
        PushInfo info = new PushInfo();
        info.imgUrlDesk = "http://download.example/img/desk.png";
        shadowOf(app).clearStartedServices();
        DeskPushHandler.handle(info);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void switchingPushOffOnTheSettingsScreenStopsDeskPushes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(deskPush(app));

        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, R.id.settings_list, R.string.setting_push_tip).performClick();

        assertEquals(false, SettingUtils.isPushEnabled(app));
        assertNull(deskPush(app));
    }

    /** The settings screen as the user reaches it: home screen, the 我的 tab, its 设置 entry. */
    private static Activity openSettingsFromMine() throws Exception {
        Intent settings = AppHost.openFromMine(R.string.setting_title);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void mineTabOpensSettingsWhoseAboutOpensTheAboutPage() throws Exception {
        Activity activity = openSettingsFromMine();
        row(activity, R.id.settings_list, R.string.setting_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutPage = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(activity.getString(R.string.about_version, activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0).versionName),
                ((TextView) aboutPage.findViewById(R.id.tv_about_version)).getText().toString());
    }

    @Test
    public void clearCacheKeepsTheCacheOnCancelAndClearsItOnConfirm() throws Exception {
        Activity activity = openSettingsFromMine();
        File cached = new File(activity.getCacheDir(), "okhttp");
        assertTrue(cached.createNewFile());
        row(activity, R.id.settings_list, R.string.setting_clear_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // the user reads the question a while
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        confirm.findViewById(R.id.market_dialog_left).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cached.exists());

        row(activity, R.id.settings_list, R.string.setting_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.market_dialog_right).performClick();
        for (int i = 0; i < 20 && cached.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(cached.exists());
    }

    @Test
    public void diagnosticReportsTheAddressLookup() throws Exception {
        Activity settings = openSettingsFromMine();
        row(settings, R.id.settings_list, R.string.setting_diagnostic).performClick();
        Activity diagnostic = Robolectric.buildActivity(DiagnosticActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        diagnostic.findViewById(R.id.btn_start).performClick();
        TextView result = (TextView) diagnostic.findViewById(R.id.tv_result);
        for (int i = 0; i < 100 && result.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the lookup answers with the address the request came from
        assertTrue(result.getText().toString(),
                result.getText().toString().contains("[--Address info--]\nip:127.0.0.1\naddress:本机\n"));
    }

    /** The rows that add the hotspot and my-games shortcuts: the launcher starts what their intents resolve to. */
    @Test
    public void hotspotAndMyGamesShortcutsOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        // a game the stand-in knows, for the my-games shortcut
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.match3";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = "/data/app/com.example.match3/base.apk";
        shadowOf(app.getPackageManager()).installPackage(game);
        DataCenter.getInstance(app).loadInstalledApps();

        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, R.id.settings_list, R.string.setting_add_hotspot).performClick();
        row(activity, R.id.settings_list, R.string.setting_add_mygame).performClick();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        for (int i = 0; i < 20 && shortcuts.getPinnedShortcuts().size() < 2; i++) {
            AppHost.settle();
        }
        Map<String, String> opens = new HashMap<>();
        for (ShortcutInfo shortcut : shortcuts.getPinnedShortcuts()) {
            ResolveInfo target = app.getPackageManager().resolveActivity(shortcut.getIntent(), 0);
            opens.put(shortcut.getId(), target == null ? null : target.activityInfo.name);
        }
        assertEquals(NavigationActivity.class.getName(), opens.get(ShortcutHelper.HOTSPOT_SHORTCUT_ID));
        assertEquals(MyGameActivity.class.getName(), opens.get(ShortcutHelper.GAME_SHORTCUT_ID));
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
