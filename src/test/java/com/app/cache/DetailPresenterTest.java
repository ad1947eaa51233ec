package com.app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrevik.AppHost;
import com.melrevik.data.model.App;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.ui.detail.view.DetailView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/** The detail page's data: the presenter loads the app asked from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class DetailPresenterTest {

    private App shown;
    private boolean error;

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void detailAnswersTheIdAsked() throws Exception {
        load(1007);
        assertTrue("app shown", shown != null);
        assertEquals("短视频", shown.title);
        assertEquals(1007, shown.sid);
    }

    @Test
    public void unknownIdShowsTheErrorView() throws Exception {
        load(99999);
        assertTrue(error && shown == null);
    }

    private void load(int softId) throws InterruptedException {
        DetailPresenter presenter = new DetailPresenter();
        presenter.setDetailView(new DetailView() {
            @Override
            public void showApp(App app) {
                shown = app;
            }

            @Override
            public void showErrorView() {
                error = true;
            }
        });
        presenter.loadApp(softId, "", 0, "");
        for (int i = 0; i < 20 && shown == null && !error; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
