package com.melrevik.ui.mygame;

import static com.melrevik.AppHost.settle;
import static com.melrevik.AppHost.collectTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.CoreService;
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

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void keepsAnAddedGameWhenTheListIsRefreshedFirstTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        install(app, "com.example.match3");
        install(app, "com.example.cleaner");
        DataCenter dataCenter = DataCenter.getInstance(app);
        dataCenter.loadInstalledApps();
        // the user added the cleaner on the add page; the games were never sorted by the server yet
        List<InstalledApp> added = new ArrayList<>();
        added.add(dataCenter.getInstalledApp("com.example.cleaner"));
        MyGameManage.saveGameList(added);

        Intent refresh = new Intent(app, CoreService.class).setAction(CoreService.ACTION_UPDATE_GAME_USE_INFO)
                .putExtra(MyGameManage.KEY_NEED_UPDATE_CACHE, true);
        Robolectric.buildService(CoreService.class, refresh).create().startCommand(0, 1);
        String stored = MyGameManage.readGameListFile();
        for (int i = 0; i < 20 && !stored.contains("com.example.match3"); i++) {
            settle();
            stored = MyGameManage.readGameListFile();
        }
        assertTrue("stored games: " + stored, stored.contains("com.example.match3") && stored.contains("com.example.cleaner"));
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

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
