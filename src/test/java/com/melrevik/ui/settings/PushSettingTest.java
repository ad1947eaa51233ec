package com.melrevik.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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
import com.melrevik.ui.mygame.MyGameActivity;
import com.melrevik.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubs.backend.Backend;

/**
 * The settings screen: its push switch (turned off there, the desktop push job drops pushes) and
 * the shortcuts its rows add.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class PushSettingTest {

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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
        row(activity, R.string.setting_push_tip).performClick();

        assertEquals(false, SettingUtils.isPushEnabled(app));
        assertNull(deskPush(app));
    }

    /** The rows that add the hotspot and my-games shortcuts: the launcher starts what their intents resolve to. */
    @Test
    public void hotspotAndMyGamesShortcutsOpenTheirScreens() throws Exception {
        Backend.start();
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
        row(activity, R.string.setting_add_hotspot).performClick();
        row(activity, R.string.setting_add_mygame).performClick();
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

    /** The settings list's row with the title, laid out tall enough to hold every row. */
    private static View row(Activity activity, int title) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.settings_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), activity.getString(title))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
