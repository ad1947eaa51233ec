package com.melrevik.ui.usercenter;

import static com.melrevik.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.os.AppIOUReceiver;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadPathUtils;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.os.hotpatch.MarketApplicationLike;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.account.AccountPrefs;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.slidemenu.ClassifyActivity;
import com.melrevik.ui.usercenter.manager.TaskEventStatusObserver;
import com.melrevik.ui.usercenter.manager.TaskManager;
import com.melrevik.ui.usercenter.manager.TaskType;
import com.melrevik.ui.usercenter.model.TaskModel;
import com.melrevik.ui.usercenter.view.activity.TaskCenterActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import stubs.backend.Backend;

/**
 * The task centre: the app's task manager lists the user's tasks from the server and reports a
 * done task, whose points the server adds and the account keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class TaskCenterPointsTest {

    private static final String POST = "api.example /index.php?c=apiTask&d=finishTaskBySdk";

    /** "done id" or "error id type", as the observer heard them. */
    private final List<String> events = new ArrayList<>();
    private final TaskEventStatusObserver observer = new TaskEventStatusObserver() {
        public void onTaskEventDone(int taskId) {
            events.add("done " + taskId);
        }
        public void onTaskEventError(int taskId, int errorType) {
            events.add("error " + taskId + " " + errorType);
        }
    };

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** A logged-in account of its own, as the login stores it, so no other test shares its tasks. */
    private static void signIn(String passid) {
        Application app = RuntimeEnvironment.getApplication();
        AccountPrefs prefs = new AccountPrefs();
        prefs.save(1, "任务测试", app);
        prefs.save(2, passid, app);
        prefs.save(5, passid, app);
        prefs.save(12, "I=i=" + passid + "&", app);
        prefs.save(9, "1", app);
    }

    private static TaskManager taskManager() {
        return MarketApplicationLike.getInstance().getAppComponent().taskManager();
    }

    private void putTaskEvent(TaskType type) throws InterruptedException {
        events.clear();
        taskManager().putTaskEvent(type, observer);
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, events.size());
    }

    private static int points() {
        return Integer.parseInt(Account.getExistedInstance().getUserInfo(10, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void tasksAreListedAndADoneTaskAddsItsPoints() throws Exception {
        signIn("p2302");
        final List<TaskModel> tasks = new ArrayList<>();
        taskManager().getTaskList(new Subscriber<List<TaskModel>>() {
            public void onCompleted() {
            }
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
            public void onNext(List<TaskModel> list) {
                tasks.addAll(list);
            }
        });
        for (int i = 0; i < 100 && tasks.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        TaskModel search = null;
        for (TaskModel t : tasks) {
            if (t.id == TaskType.TYPE_SEARCH.value()) {
                search = t;
            }
        }
        assertEquals("搜索应用", search.title);
        assertEquals(3, search.total);
        assertEquals(5, search.pointValue);

        putTaskEvent(TaskType.TYPE_SEARCH);
        assertEquals("done 10002", events.get(0));
        int first = points();
        putTaskEvent(TaskType.TYPE_SEARCH);
        assertEquals(first + 5, points());
    }

    @Test
    public void aTaskDoneForTheDayIsRefusedWithTheServersResult() throws Exception {
        signIn("p2303");
        putTaskEvent(TaskType.TYPE_CLEAN);
        int points = points();
        putTaskEvent(TaskType.TYPE_CLEAN);
        // the server's result 4: no more points today
        assertEquals("error 10005 4", events.get(0));
        assertEquals(points, points());
    }

    @Test
    public void loggedOutUserSendsNothing() throws Exception {
        signIn("p2304");
        new AccountPrefs().save(9, "0", RuntimeEnvironment.getApplication());
        int sent = Backend.hits(POST);
        putTaskEvent(TaskType.TYPE_SEARCH);
        assertTrue(events.get(0), events.get(0).startsWith("error 10002 "));
        assertEquals(sent, Backend.hits(POST));
    }

    @Test
    public void headerShowsThePointsAfterATaskDoneOnThePage() throws Exception {
        signIn("p2905");
        Activity page = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        View checkIn = null;
        for (int i = 0; i < 10 && checkIn == null; i++) {
            settle();
            RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_tasks);
            for (int j = 0; j < list.getChildCount(); j++) {
                TextView title = (TextView) list.getChildAt(j).findViewById(R.id.tv_task_title);
                if (title != null && "每日签到".equals(title.getText().toString())) {
                    checkIn = list.getChildAt(j);
                }
            }
        }
        checkIn.performClick();
        TextView header = (TextView) page.findViewById(R.id.tv_point);
        for (int i = 0; i < 10 && "我的积分：0".equals(header.getText().toString()); i++) {
            settle();
        }
        // the stand-in's new total: the check-in's 10 points
        assertEquals("我的积分：10", header.getText().toString());
    }

    /**
     * The point wall's job: a listed game downloaded from its row and installed makes the button
     * read 打开领取; a tap opens the game, and leaving the wall claims the task's points.
     */
    @Test
    public void pointWallGameInstalledFromTheWallIsOpenedAndItsPointsClaimed() throws Exception {
        signIn("p2906");
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(DownloadPathUtils.getDownloadDir(), 1000000, 1000000, 1000000);
        // the finished download asks for the install through the source-trust page (the host keeps
        // what earlier tests allowed)
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        Activity centre = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        settle();
        centre.findViewById(R.id.layout_pointwall).performClick();
        ActivityController<ClassifyActivity> wall = Robolectric.buildActivity(ClassifyActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup();
        TextView button = pointWallButton(wall.get(), "com.example.match3");
        assertEquals("下载", button.getText().toString());
        button.performClick();
        DownloadTask task = DownloadManager2.getInstance(app).getTask(((App) button.getTag(R.id.download_item)).url);
        for (int i = 0; i < 100 && task.status != DownloadTask.STATUS_SUCCESS; i++) {
            Thread.sleep(100);
        }
        assertEquals(DownloadTask.STATUS_SUCCESS, task.status);

        // the installer puts the game in
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.match3";
        game.versionCode = task.versionCode;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = game.packageName;
        main.activityInfo.name = "com.example.match3.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.packageName), main);
        new AppIOUReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game.packageName)));
        settle();
        assertEquals("打开领取", button.getText().toString());

        shadowOf(app).clearNextStartedActivities();
        button.performClick();
        assertEquals("com.example.match3.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // back from the game: leaving the wall claims the stand-in's 20 points of the point-wall task
        wall.pause().stop();
        for (int i = 0; i < 10 && !"20".equals(Account.getExistedInstance().getUserInfo(10, app)); i++) {
            settle();
        }
        assertEquals(20, points());
        assertEquals("已领取", pointWallButton(wall.get(), game.packageName).getText().toString());
    }

    /** The download button of the package's row on the point wall, once the list is shown. */
    private static TextView pointWallButton(Activity wall, String packageName) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            settle();
            RecyclerView list = (RecyclerView) wall.findViewById(R.id.lv_app);
            for (int j = 0; j < list.getChildCount(); j++) {
                View b = list.getChildAt(j).findViewById(R.id.btn_point_wall_download);
                if (b != null && packageName.equals(((App) b.getTag(R.id.download_item)).packageName)) {
                    return (TextView) b;
                }
            }
        }
        throw new AssertionError(packageName + " is not on the point wall");
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
