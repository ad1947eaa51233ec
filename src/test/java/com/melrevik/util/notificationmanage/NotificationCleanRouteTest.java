package com.melrevik.util.notificationmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.CoreService;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.os.push.view.JPushService;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.applist.activity.WonderfulFoundActivity;
import com.melrevik.ui.detail.DetailActivity;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.infostream.StarNewsActivity;
import com.melrevik.util.notificationmanage.residentnotification.settings.view.NotificationSettingsActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.jpush.android.api.JPushInterface;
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

    /**
     * The resident notification's strategy and hot-game buttons, named so on the notification,
     * open the news and the online-games list (through the home screen).
     */
    @Test
    public void residentNewsAndHotGameButtonsOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        CoreService core = Robolectric.buildService(CoreService.class,
                new Intent(app, CoreService.class).setAction(CoreService.ACTION_RESIDENT_VIEW)).create().startCommand(0, 1).get();
        for (int i = 0; i < 10 && shadowOf(core).getLastForegroundNotification() == null; i++) {
            AppHost.settle();
        }
        View resident = shadowOf(core).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        shadowOf(app).clearStartedServices();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // activities the start asked for
        }

        assertEquals("攻略", ((TextView) resident.findViewById(R.id.tv_speed)).getText().toString());
        resident.findViewById(R.id.speed_container).performClick();
        Robolectric.buildService(NotificationHandleService.class, nextStartOf(app, NotificationHandleService.class)).create().startCommand(0, 2);
        assertEquals(StarNewsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertEquals("网游", ((TextView) resident.findViewById(R.id.tv_manage)).getText().toString());
        resident.findViewById(R.id.manage_container).performClick();
        Robolectric.buildService(NotificationHandleService.class, nextStartOf(app, NotificationHandleService.class)).create().startCommand(0, 3);
        // the launch page (behind the signature check, as AppStartTest shows) hands its extras to the home screen
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(22, launch.getIntExtra("notification", 0));
        Robolectric.buildActivity(HomeTabActivity.class, new Intent(launch).setClass(app, HomeTabActivity.class)).setup();
        AppHost.settle();
        Intent list = shadowOf(app).getNextStartedActivity();
        while (list != null && !WonderfulFoundActivity.class.getName().equals(list.getComponent().getClassName())) {
            // the warm start's ad page comes first
            list = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(list);
        assertEquals("az_wlyx", list.getStringExtra(WonderfulFoundActivity.EXTRA_TYPE));
    }

    /**
     * A push message to the app's JPush receiver posts its notification once the icon is loaded;
     * its tap opens the detail page of the app it names.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into pooled bitmaps (inBitmap)
    public void pushMessageIsPostedAndItsTapOpensTheAppItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's start once its privacy policy is agreed registers the push receiver
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        shadowOf(app).clearStartedServices();
        Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"pushId\":7,\"actionId\":11,\"styleId\":11,\"sid\":1001,"
                        + "\"title\":\"极速清理大师\",\"content\":\"一键清理手机垃圾\","
                        + "\"urlIcon\":\"http://download.example/img/push7.png\"}");
        app.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(JPushService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(JPushService.class, start).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 20 && shadowOf(nm).size() == 0; i++) {
            AppHost.settle();
        }
        assertEquals(1, shadowOf(nm).size());
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildService(NotificationHandleService.class, tap).create().startCommand(0, 2);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1001, opened.getIntExtra("sid", 0));
    }

    /** The next start of the given service; the app's own start of CoreService may come at any time. */
    private static Intent nextStartOf(Application app, Class<?> service) {
        Intent next = shadowOf(app).getNextStartedService();
        while (next != null && !service.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedService();
        }
        return next;
    }

    /** The app wraps the host's Instrumentation; the host's own one is put back for tear-down. */
    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
