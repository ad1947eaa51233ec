package com.melrevik.ui.mygame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cache.InstrumentationWrapper;
import com.melrevik.R;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/**
 * My games: the installed apps the server names as games, and an installed app added on the add
 * page joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class MyGameTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void showsInstalledGamesAndAddsOneFromTheAddPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        install(app, "com.example.match3");
        install(app, "com.example.cleaner");
        DataCenter.getInstance(app).loadInstalledApps();

        ActivityController<MyGameActivity> controller = Robolectric.buildActivity(MyGameActivity.class,
                new Intent(app, MyGameActivity.class)).setup();
        MyGameActivity myGames = controller.get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 20 && !texts.contains("com.example.match3"); i++) {
            settle();
            texts = texts(myGames.findViewById(R.id.my_game_grid));
        }
        // the stand-in knows the match game as a game, the cleaner not
        assertTrue("games: " + texts, texts.contains("com.example.match3") && !texts.contains("com.example.cleaner"));

        myGames.findViewById(R.id.my_game_add).performClick();
        Intent add = shadowOf(myGames).getNextStartedActivity();
        controller.pause().stop();
        AddGameActivity addPage = Robolectric.buildActivity(AddGameActivity.class, add).setup().get();
        settle();
        ListView list = (ListView) addPage.findViewById(R.id.game_listview);
        texts = texts(list);
        assertTrue("add page: " + texts, texts.contains("com.example.cleaner") && !texts.contains("com.example.match3"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("com.example.cleaner")) {
                list.getChildAt(i).findViewById(R.id.add_game_btn).performClick();
            }
        }
        settle();
        controller.start().resume();
        settle();
        texts = texts(myGames.findViewById(R.id.my_game_grid));
        assertTrue("games: " + texts, texts.contains("com.example.match3") && texts.contains("com.example.cleaner"));
    }

    private static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 1;
        info.versionName = "0.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        Object thread = RuntimeEnvironment.getActivityThread();
        Field field = thread.getClass().getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        Object instrumentation = field.get(thread);
        if (instrumentation instanceof InstrumentationWrapper) {
            Field base = InstrumentationWrapper.class.getDeclaredField("base");
            base.setAccessible(true);
            field.set(thread, base.get(instrumentation));
        }
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
