package com.teltetec.task.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.task.bean.tasklist.TaskBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskListRulesTest {

    @Before
    public void init() {
        // as com.app.cache.NewsSdkManager.initNewsSdk does
        StarNewsSdk.setDefaultMediaId("YOUR_MEDIA_ID");
        StarNewsSdk.init((Application) RuntimeEnvironment.getApplication(), 6003, "test", "YOUR_APP_KEY");
    }

    private static TaskBean parse(String tasks) {
        return new Gson().fromJson("{\"stat\":1,\"subCode\":10000,\"data\":{\"versionNum\":1,\"taskList\":[" + tasks + "]}}", TaskBean.class);
    }

    @Test
    public void badlyConfiguredTasksAreDroppedAndAListLeftEmptyIsRejected() {
        String readTask = "{\"taskId\":1,\"isFinished\":0,\"finishedTimes\":2,\"maxTimes\":10}";
        // red packets of this batch all opened and no next batch
        String usedUpRedPacket = "{\"taskId\":4,\"isFinished\":0,\"finishedTimes\":3,\"maxTimes\":5,"
                + "\"rules\":{\"curTab\":\"tuijian\",\"curNewsIndex\":3},"
                + "\"redPacketRule\":{\"curRedPacketNum\":3,\"curFinishedTimes\":3,\"nextInterval\":0,\"nextRedPacketNum\":0}}";
        String wheelWithoutRules = "{\"taskId\":7,\"isFinished\":0,\"finishedTimes\":0,\"maxTimes\":3}";
        String negativeCount = "{\"taskId\":2,\"isFinished\":0,\"finishedTimes\":-1,\"maxTimes\":5}";
        TaskBean bean = parse(readTask + "," + usedUpRedPacket + "," + wheelWithoutRules + "," + negativeCount);
        assertTrue(TaskListManager.getInstance().validateTaskBean(bean));
        assertEquals(1, bean.taskDataModel.taskList.size());
        assertEquals(1, bean.taskDataModel.taskList.get(0).taskId);

        assertFalse(TaskListManager.getInstance().validateTaskBean(parse(usedUpRedPacket + "," + negativeCount)));
    }

    @Test
    public void redPacketTaskWithPacketsLeftIsKept() {
        TaskBean bean = parse("{\"taskId\":4,\"isFinished\":0,\"finishedTimes\":1,\"maxTimes\":5,"
                + "\"rules\":{\"curTab\":\"tuijian\",\"curNewsIndex\":3},"
                + "\"redPacketRule\":{\"curRedPacketNum\":3,\"curFinishedTimes\":1,\"nextInterval\":60,\"nextRedPacketNum\":0}}");
        assertTrue(TaskListManager.getInstance().validateTaskBean(bean));
        TaskListManager.getInstance().setTaskBean(bean);
        assertEquals(3, TaskListManager.getInstance().getRedPacketTask().redPacketRule.curRedPacketNum);
    }
}
