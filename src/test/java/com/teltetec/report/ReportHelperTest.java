package com.teltetec.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.list.bean.news.NewsListDataModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {

    private static final String CLICK_DATA = "stats.example /index.php?action=clickData";
    private static final String VIDEO_LOG = "news.example /v1/apiReport/reportVideoLog";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private static void init() {
        StarNewsSdk.setDefaultMediaId("YOUR_MEDIA_ID");
        StarNewsSdk.init((Application) RuntimeEnvironment.getApplication(), 6003, "test", "YOUR_APP_KEY");
    }

    private static void awaitHits(String route, int n) throws InterruptedException {
        for (int i = 0; i < 200 && Backend.hits(route) < n; i++) {
            Thread.sleep(50);
        }
        assertEquals(n, Backend.hits(route));
    }

    @Test
    public void refreshReportIsUploadedAndCounted() throws Exception {
        init();
        int before = Backend.hits(CLICK_DATA);
        ReportHelper.reportRefresh("c_tuijian", "launch", "down", "auto", "tuijian");
        // other tests' list refreshes may still be reporting
        for (int i = 0; i < 200 && Backend.hits(CLICK_DATA) == before; i++) {
            Thread.sleep(50);
        }
        assertTrue(Backend.hits(CLICK_DATA) > before);
    }

    @Test
    public void newsEventsOfASecondGoUpInOneBatch() throws Exception {
        init();
        NewsListDataModel item = new NewsListDataModel();
        item.reportDataBox = "box";
        int before = Backend.hits(VIDEO_LOG);
        ReportHelper.reportNewsEvent(1, "c_tuijian", item, 1, 0, "");
        ReportHelper.reportNewsEvent(2, "c_tuijian", item, 1, 1, "");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        awaitHits(VIDEO_LOG, before + 1);

        // a later event starts a new batch
        ReportHelper.reportNewsEvent(3, "c_tuijian", item, 1, 3, "");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        awaitHits(VIDEO_LOG, before + 2);
    }
}
