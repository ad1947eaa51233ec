package com.teltetec.task.readduration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.teltetec.api.StarNewsSdk;
import com.teltetec.task.bean.dotask.DoTaskDataModel;
import com.teltetec.task.bean.dotask.ReadDurationParam;
import com.teltetec.task.bean.dotask.RemainTimeParam;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.task.vexn.FinishTaskRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
}
