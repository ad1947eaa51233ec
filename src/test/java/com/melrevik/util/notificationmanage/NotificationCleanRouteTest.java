package com.melrevik.util.notificationmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melrevik.AppHost;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.util.notificationmanage.residentnotification.settings.view.NotificationSettingsActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.backend.Backend;

/**
 * A click on the clean button of the app's notifications goes through NotificationHandleService to
 * the home screen, asking it for the junk clean; the settings button opens its screen directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class NotificationCleanRouteTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void cleanButtonAsksTheHomeForTheJunkClean() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // activities the start asked for
        }
        Intent click = new Intent("action.2345.clean.fromnotifition").setClass(app, NotificationHandleService.class)
                .putExtra(NotificationHandleService.EXTRA_PUSH_EVENT, "notification_clean");
        Robolectric.buildService(NotificationHandleService.class, click).create().startCommand(0, 1);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());

        // page 10 of the home screen is the junk clean (SilverActivity)
        assertEquals(10, home.getIntExtra("notification", 0));

        // the settings button opens the notification's settings by itself
        click = new Intent("action.2345.notification.settings.fromnotifition").setClass(app, NotificationHandleService.class);
        Robolectric.buildService(NotificationHandleService.class, click).create().startCommand(0, 2);
        assertEquals(NotificationSettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app wraps the host's Instrumentation; the host's own one is put back for tear-down. */
    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
