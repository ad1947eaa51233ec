package com.teltetec.task.readduration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrevik.AppHost;
import com.teltetec.api.StarNewsFragment;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.detailpage.ui.StarNewsDetailActivity;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.task.bean.dotask.DoTaskDataModel;
import com.teltetec.task.bean.dotask.ReadDurationParam;
import com.teltetec.task.bean.dotask.RemainTimeParam;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.task.vexn.FinishTaskRequest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ReadTaskRewardTest {

    private final List<DoTaskDataModel> rewards = new ArrayList<>();
    // the callback and the task hold these weakly, as the detail screen does
    private ReadDurationTask task;
    private TaskTrigger.TaskTriggerView view;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void finishedReadingTaskShowsItsGoldAndAddsItToThePoints() throws Exception {
        StarNewsSdk.setDefaultMediaId("YOUR_MEDIA_ID");
        StarNewsSdk.init((Application) RuntimeEnvironment.getApplication(), 6003, "test", "YOUR_APP_KEY");
        // the previous user's tasks go with the logout; logging in fetches the task list
        StarNewsSdk.logout();
        StarNewsSdk.login("13800000001", "p_read_task");
        for (int i = 0; i < 200 && TaskListManager.getInstance().getTaskById(2) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, TaskListManager.getInstance().getTaskById(2).finishedTimes);

        task = new ReadDurationTask();
        view = new TaskTrigger.TaskTriggerView() {
            public void setText(CharSequence text) { }
            public void setProgress(long progress) { }
            public void setGoldCoin(long coin) { }
            public void setImageUrl(String imageUrl) { }
            public void showWithTimes(long allTime, long startTime) { }
            public void showTaskReward(DoTaskDataModel result) {
                rewards.add(result);
            }
            public void show2() { }
            public void dismiss() { }
            public void detach() { }
        };
        task.setView(view);
        // as ReadDurationTask.reportReadDuration sends it
        FinishTaskRequest.finishTaskWithInfo("", new RemainTimeParam(60),
                new ReadDurationTask.DoTaskCallback(task, new ReadDurationParam(System.currentTimeMillis(), 60, 1)));
        for (int i = 0; i < 200 && rewards.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, rewards.size());
        assertEquals(10, rewards.get(0).goldCoin);
        assertEquals(1, TaskListManager.getInstance().getTaskById(2).finishedTimes);
        assertEquals(10, Backend.store().points("p_read_task"));
    }

    @Test
    public void aReportWhoseReadingScreenIsClosedStillLetsTheNextReportGo() throws Exception {
        StarNewsSdk.setDefaultMediaId("YOUR_MEDIA_ID");
        StarNewsSdk.init((Application) RuntimeEnvironment.getApplication(), 6003, "test", "YOUR_APP_KEY");
        StarNewsSdk.logout();
        StarNewsSdk.login("13800000001", "p_read_task_closed");
        for (int i = 0; i < 200 && TaskListManager.getInstance().getTaskById(2) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // as ReadDurationTask.reportReadDuration sends it; the task is collected before the answer
        ReadDurationTask.setCanSendRequest(false);
        FinishTaskRequest.finishTaskWithInfo("", new RemainTimeParam(60),
                new ReadDurationTask.DoTaskCallback(null, new ReadDurationParam(System.currentTimeMillis(), 60, 1)));
        for (int i = 0; i < 200 && TaskListManager.getInstance().getTaskById(2).finishedTimes == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, TaskListManager.getInstance().getTaskById(2).finishedTimes);
        assertTrue(PrefsHelper.getBoolean("key_can_send_request", false));
    }

    @Test
    public void readingANewsItemForTheTaskTimeEarnsTheReadingRewards() throws Exception {
        StarNewsSdk.setDefaultMediaId("YOUR_MEDIA_ID");
        StarNewsSdk.init((Application) RuntimeEnvironment.getApplication(), 6003, "test", "YOUR_APP_KEY");
        // signed in to the news SDK as the app's login does (NewsSdkManager.login)
        StarNewsSdk.logout();
        StarNewsSdk.login("13800000002", "p_read_news");
        for (int i = 0; i < 200 && TaskListManager.getInstance().getTaskById(1) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the news screen as StarNewsActivity hosts it; the user opens a news item
        StarNewsFragment news = StarNewsSdk.getNewsFragment("YOUR_MEDIA_ID", "YOUR_MAIN_AD_ID", "YOUR_SUB_SENSE_IDS", -1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        View item = null;
        for (int i = 0; i < 10 && item == null; i++) {
            AppHost.settle();
            item = clickableWithText(host.getWindow().getDecorView(), "今日天气晴好，适合出游");
        }
        item.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(StarNewsDetailActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = AppHost.webViewIn(detail.getWindow().getDecorView());
        // the stand-in's page loads (a WebView here loads none): its address, then its title
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        chrome.onReceivedTitle(page, page.getUrl());
        chrome.onReceivedTitle(page, "今日天气晴好，适合出游");

        // reading on, scrolling every second, past the tasks' time (30 s of reading)
        for (int s = 1; s <= 35; s++) {
            page.scrollTo(0, s * 40);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        TaskListManager tasks = TaskListManager.getInstance();
        for (int i = 0; i < 100 && tasks.getTaskById(1).finishedTimes + tasks.getTaskById(2).finishedTimes < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the article read (task 1) and the day's reading time (task 2) each give their gold
        assertEquals(1, tasks.getTaskById(1).finishedTimes);
        assertEquals(1, tasks.getTaskById(2).finishedTimes);
        assertEquals(20, Backend.store().points("p_read_news"));
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }

    /** The clickable view (a list row) around the text view showing text. */
    private static View clickableWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (v != null && !v.isClickable()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
