package com.teltetec.task.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.teltetec.api.StarNewsSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ListRedPacketManagerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private static final String FINISH_TASK = "news-api.example /v1/apiTask/finishTask";

    /** Logs the user in, which fetches the task list with the day's red packets. */
    private static void login(String passId) throws InterruptedException {
        StarNewsSdk.setDefaultMediaId("YOUR_MEDIA_ID");
        StarNewsSdk.init((Application) RuntimeEnvironment.getApplication(), 6003, "test", "YOUR_APP_KEY");
        StarNewsSdk.setMediaIdSupportListRedPacket("c_tuijian");
        // the previous user's tasks go with the logout
        StarNewsSdk.logout();
        StarNewsSdk.login("13800000002", passId);
        for (int i = 0; i < 200 && TaskListManager.getInstance().getRedPacketTask() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, TaskListManager.getInstance().getRedPacketTask().finishedTimes);
    }

    private static void awaitClaim() throws InterruptedException {
        for (int i = 0; i < 200 && TaskListManager.getInstance().getRedPacketTask().finishedTimes == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, TaskListManager.getInstance().getRedPacketTask().finishedTimes);
    }

    @Test
    public void readingANewsOfTheRedPacketChannelClaimsAPacketsGold() throws Exception {
        login("p_red_packet");
        // as the news detail screen asks when a news of the channel was read
        ListRedPacketManager.getInstance().requestReward("tuijian_001", "c_tuijian", null);
        awaitClaim();
        assertEquals(15, Backend.store().points("p_red_packet"));
    }

    @Test
    public void secondClaimWhileOneIsUnderwayAndClaimsOfOtherChannelsAreNotSent() throws Exception {
        login("p_red_packet_twice");
        int sent = Backend.hits(FINISH_TASK);
        ListRedPacketManager.getInstance().requestReward("keji_001", "c_keji", null);
        ListRedPacketManager.getInstance().requestReward("tuijian_001", "c_tuijian", null);
        ListRedPacketManager.getInstance().requestReward("tuijian_002", "c_tuijian", null);
        awaitClaim();
        assertEquals(sent + 1, Backend.hits(FINISH_TASK));
        assertEquals(15, Backend.store().points("p_red_packet_twice"));
    }
}
