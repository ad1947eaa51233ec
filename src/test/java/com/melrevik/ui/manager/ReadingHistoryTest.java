package com.melrevik.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.facebook.drawee.view.DraweeView;
import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.manager.model.HistoryItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/**
 * The reading-history screen lists the articles the user has read, as the server keeps them, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class ReadingHistoryTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void listsTheReadArticlesNewestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        Activity screen = Robolectric.buildActivity(ReadingHistoryActivity.class,
                new Intent(app, ReadingHistoryActivity.class)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.history_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 10 && titles.isEmpty(); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            for (int p = 0; p < list.getAdapter().getCount(); p++) {
                Object item = list.getAdapter().getItem(p);
                if (item instanceof HistoryItem) {
                    titles.add(((HistoryItem) item).title);
                }
            }
        }
        // the stand-in's six reads, one page, the latest first
        assertEquals(6, titles.size());
        assertEquals("中国象棋残局破解思路", titles.get(0));
        assertEquals("消消乐高分攻略：连消技巧全解析", titles.get(5));
    }

    @Test
    public void rowReusedForAnArticleWithoutPictureDropsThePreviousPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        Activity screen = Robolectric.buildActivity(ReadingHistoryActivity.class,
                new Intent(app, ReadingHistoryActivity.class)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.history_list);
        HistoryItem pictured = new HistoryItem();
        pictured.title = "有图的文章";
        pictured.img = "http://download.example/img/history_301.png";
        HistoryItem plain = new HistoryItem();
        plain.title = "无图的文章";
        HistoryAdapter adapter = new HistoryAdapter(screen);
        adapter.setData(Arrays.asList(pictured, plain));
        View row = adapter.getView(0, null, list);
        assertTrue(String.valueOf(imageOf(row).getController()).contains("history_301.png"));
        // the same row view, recycled for the article without a picture
        adapter.getView(1, row, list);
        assertFalse(String.valueOf(imageOf(row).getController()).contains("history_301.png"));
    }

    private static DraweeView<?> imageOf(View row) {
        return (DraweeView<?>) row.findViewById(R.id.history_image);
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
