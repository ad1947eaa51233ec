package com.melrevik.ui.xingqiu;

import static com.melrevik.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.melrevik.AppHost;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.account.AccountPrefs;
import com.melrevik.ui.xingqiu.model.SingleTaskData;
import com.melrevik.ui.xingqiu.model.TaskCenterData;
import com.melrevik.ui.xingqiu.model.XQTaskGoldEntity;
import com.melrevik.ui.xingqiu.view.GameTaskDetailActivity;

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
 * The xingqiu task centre: the task list of the user from the server, a task finished there adds
 * its gold to the account, and a finished task is not sent again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class XingQiuTaskTest {

    private static final String FINISH = "api.example /index.php?c=apiXqlm&d=finishTask";

    /** What the callbacks heard. */
    private final List<Object> answers = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, answers.size());
    }

    private TaskCenterData loadTaskList() throws InterruptedException {
        answers.clear();
        XingQiuTaskManager.getInstance().loadTaskList(new XQTaskListCallBack() {
            public void onTaskList(TaskCenterData data) {
                answers.add(data);
            }
            public void onError() {
                answers.add("error");
            }
        });
        await();
        return (TaskCenterData) answers.get(0);
    }

    private String finishTask(int taskId) throws InterruptedException {
        answers.clear();
        XingQiuTaskManager.getInstance().finishTaskBySearchWord(taskId, "", new XQTaskCallBack() {
            public void taskStart() {
            }
            public void taskDone(int id, int gold, String desc, XQTaskGoldEntity.AdConf adConf,
                                 List<String> packages, int finishTimes) {
                answers.add("done " + id + " " + gold);
            }
            public void doFailure(int id, int errorCode, String errorMsg) {
                answers.add("failure " + id + " " + errorCode);
            }
        });
        await();
        return (String) answers.get(0);
    }

    private static SingleTaskData task(TaskCenterData data, int taskId) {
        for (SingleTaskData t : data.taskList) {
            if (t.taskId == taskId) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void finishedTaskAddsItsGoldAndIsNotSentAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountPrefs prefs = AppHost.signIn("2305", "p2305");
        prefs.savePhone("13800002305", app);
        XingQiuTaskManager.getInstance().clearTaskCache();

        TaskCenterData before = loadTaskList();
        SingleTaskData clean = task(before, 4);
        assertEquals(false, clean.hasFinished());
        int gold = Integer.parseInt(before.accountInfo.goldTotal);

        assertEquals("done 4 20", finishTask(4));
        TaskCenterData after = loadTaskList();
        assertEquals(true, task(after, 4).hasFinished());
        assertEquals(gold + 20, Integer.parseInt(after.accountInfo.goldTotal));

        // done for today: refused here, nothing sent
        int sent = Backend.hits(FINISH);
        assertEquals("failure 4 0", finishTask(4));
        assertEquals(sent, Backend.hits(FINISH));
    }

    @Test
    public void gameTaskIsFinishedWhenItsGameIsInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        AccountPrefs prefs = AppHost.signIn("2904", "p2904");
        prefs.savePhone("13800002904", app);
        XingQiuTaskManager.getInstance().clearTaskCache();
        int gold = Integer.parseInt(loadTaskList().accountInfo.goldTotal);
        DataCenter.getInstance(app).loadInstalledApps();

        // the game of the task "下载一款应用" (消消乐), its detail page as the task page opens it
        Intent detail = new Intent(app, GameTaskDetailActivity.class)
                .putExtra("key_soft_title", "消消乐").putExtra("key_soft_id", 1012);
        ActivityController<GameTaskDetailActivity> page = Robolectric.buildActivity(GameTaskDetailActivity.class, detail).setup();
        settle();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.match3";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        DataCenter.getInstance(app).loadInstalledApps();
        // back from installing the game
        page.pause().resume();
        TaskCenterData after = loadTaskList();
        for (int i = 0; i < 10 && Integer.parseInt(after.accountInfo.goldTotal) == gold; i++) {
            settle();
            after = loadTaskList();
        }
        // the task's gold once (the server's finish count also holds other tests' late requests)
        assertEquals(gold + 30, Integer.parseInt(after.accountInfo.goldTotal));
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
