package com.melrevik.ui.xingqiu;

import static com.melrevik.AppHost.collectTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cache.NewsSdkManager;
import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.data.model.TopicItem;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.account.AccountPrefs;
import com.melrevik.ui.home.HomeConfigLoader;
import com.melrevik.ui.infostream.StarNewsActivity;
import com.melrevik.ui.xingqiu.model.XQTaskGoldEntity;
import com.melrevik.ui.xingqiu.view.SignAdDoneDialogFragment;
import com.melrevik.ui.xingqiu.view.UseAppTaskActivity;
import com.melrevik.ui.xingqiu.view.XQTaskActivity;
import com.melrevik.util.AppUtil;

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
 * The task page as the management tab opens it: the user's tasks from the server, each with the
 * gold it gives, under the account's gold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class XQTaskPageTest {

    private static final String USE_GAIN = "api.example /index.php?c=apiXqlm&d=getSoftUseGain";

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    /** Signs a user in and opens the task page, waiting until it shows the tasks. */
    private static Activity openTaskPage(List<String> texts) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountPrefs prefs = AppHost.signIn("2391", "p2391");
        prefs.savePhone("13800002391", app);
        XingQiuTaskManager.getInstance().clearTaskCache();
        Activity page = Robolectric.buildActivity(XQTaskActivity.class,
                new Intent(app, XQTaskActivity.class).putExtra("from", 11)).setup().get();
        for (int i = 0; i < 10 && !texts.contains("清理一次垃圾"); i++) {
            AppHost.settle();
            texts.clear();
            collectTexts(page.getWindow().getDecorView(), texts);
        }
        return page;
    }

    @Test
    public void taskPageListsTheTasksWithTheirGold() throws Exception {
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(RuntimeEnvironment.getApplication());
        List<String> texts = new ArrayList<>();
        openTaskPage(texts);
        // a task's title is followed by its gold
        int clean = texts.indexOf("清理一次垃圾");
        assertTrue("texts: " + texts, clean >= 0 && "+20金币".equals(texts.get(clean + 1)));
        assertTrue("texts: " + texts, texts.contains("每日签到") && texts.contains("+10金币"));
        // the header shows the account's gold, not the placeholder
        assertFalse("texts: " + texts, texts.contains(" -- "));
    }

    @Test
    public void newsPlanetTaskOpensTheNewsChannels() throws Exception {
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(RuntimeEnvironment.getApplication());
        // the start-up config, as the launcher loads it, opens the news planet
        HomeConfigLoader.refreshConfig();
        for (int i = 0; i < 10 && !NewsSdkManager.isNewsSupportedByVersion(); i++) {
            AppHost.settle();
        }
        List<String> texts = new ArrayList<>();
        Activity page = openTaskPage(texts);
        // the news planet is the last row: the user scrolls down to it
        ListView list = (ListView) page.findViewById(R.id.star_task_center_list_view);
        list.setSelection(list.getCount() - 1);
        AppHost.settle();
        texts.clear();
        collectTexts(page.getWindow().getDecorView(), texts);
        assertTrue("texts: " + texts, texts.contains("新闻星球"));
        clickRowOf(page.getWindow().getDecorView(), "新闻星球");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the row opened nothing", next);
        assertEquals(StarNewsActivity.class.getName(), next.getComponent().getClassName());

        Activity news = Robolectric.buildActivity(StarNewsActivity.class, next).setup().get();
        for (int i = 0; i < 10 && !texts.contains("今日天气晴好，适合出游"); i++) {
            AppHost.settle();
            texts.clear();
            collectTexts(news.getWindow().getDecorView(), texts);
        }
        assertTrue("texts: " + texts, texts.contains("推荐") && texts.contains("今日天气晴好，适合出游"));
    }

    /** Clicks the task row whose title is the given text, as the user taps it. */
    private static boolean clickRowOf(View view, String title) {
        if (view.getId() == R.id.task_group_content) {
            TextView titleView = (TextView) view.findViewById(R.id.star_task_center_item_title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return view.performClick();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRowOf(((ViewGroup) view).getChildAt(i), title)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void useAppPageShowsTheStandInsUseGainOfItsApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        AppHost.signIn("2903", "p2903");
        XingQiuTaskManager.getInstance().clearTaskCache();
        int asked = Backend.hits(USE_GAIN);
        Activity task = Robolectric.buildActivity(XQTaskActivity.class).setup().get();
        UseAppTaskActivity.start(task, "使用应用");
        Activity page = Robolectric.buildActivity(UseAppTaskActivity.class,
                shadowOf(task).getNextStartedActivity()).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 10 && !texts.contains("轻松消除乐趣多"); i++) {
            AppHost.settle();
            texts.clear();
            collectTexts(page.getWindow().getDecorView(), texts);
        }
        // the stand-in's 5 gold a day for each app, over the days left
        int days = AppUtil.getRemainingDays();
        assertTrue("texts: " + texts, texts.contains("每天5金，还可领取" + days + "天") && texts.contains("+" + 5 * days));
        assertTrue(Backend.hits(USE_GAIN) > asked);
    }

    @Test
    public void useAppGuideKeepsItsAppWhenThePageIsRecreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        AppHost.signIn("2903", "p2903");
        XingQiuTaskManager.getInstance().clearTaskCache();
        Activity task = Robolectric.buildActivity(XQTaskActivity.class).setup().get();
        UseAppTaskActivity.start(task, "使用应用");
        ActivityController<UseAppTaskActivity> page = Robolectric.buildActivity(UseAppTaskActivity.class,
                shadowOf(task).getNextStartedActivity()).setup();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 10 && !texts.contains("轻松消除乐趣多"); i++) {
            AppHost.settle();
            texts.clear();
            collectTexts(page.get().getWindow().getDecorView(), texts);
        }
        // the user taps the app's row: the guide names the app
        AppHost.clickableShowing((ViewGroup) page.get().findViewById(R.id.lv_use_app), "轻松消除乐趣多").performClick();
        AppHost.settle();
        DialogFragment guide = (DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("use_app_guide_dialog_show");
        CharSequence title = ((TextView) guide.getView().findViewById(R.id.xq_dialog_title)).getText();
        assertFalse(title.length() == 0);
        // the screen turns
        page.recreate();
        AppHost.settle();
        guide = (DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("use_app_guide_dialog_show");
        assertEquals(title.toString(), ((TextView) guide.getView().findViewById(R.id.xq_dialog_title)).getText().toString());
    }

    @Test
    public void signInRewardDialogKeepsItsCoinsWhenThePageIsRecreated() throws Exception {
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(RuntimeEnvironment.getApplication());
        ActivityController<XQTaskActivity> page = Robolectric.buildActivity(XQTaskActivity.class).setup();
        // the reward of a sign-in as the task page shows it: 10 coins and the configured one-day card
        XQTaskGoldEntity.AdConfDetail oneDay = new XQTaskGoldEntity.AdConfDetail();
        oneDay.content = "明天签到再领10金币";
        oneDay.bottonText = "去看看";
        oneDay.topicItem = new TopicItem();
        SignAdDoneDialogFragment.newInstance(10, "签到成功", oneDay, null, 0, 0)
                .show(page.get().getSupportFragmentManager(), "xq_signin_dialog_show");
        AppHost.settle();
        // the screen turns
        page.recreate();
        AppHost.settle();
        List<String> texts = new ArrayList<>();
        collectTexts(((DialogFragment) page.get().getSupportFragmentManager()
                .findFragmentByTag("xq_signin_dialog_show")).getView(), texts);
        assertTrue("texts: " + texts, texts.contains("+10金币") && texts.contains("明天签到再领10金币") && texts.contains("去看看"));
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
