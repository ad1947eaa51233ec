package com.melrevik.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.cache.DeskPushHandler;
import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.os.push.medium.PushInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The push switch of the settings screen: turned off there, the desktop push job drops pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class PushSettingTest {

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Intent deskPush(Application app) {
        PushInfo info = new PushInfo();
        info.imgUrlDesk = "http://download.example/img/desk.png";
        shadowOf(app).clearStartedServices();
        DeskPushHandler.handle(info);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void switchingPushOffOnTheSettingsScreenStopsDeskPushes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(deskPush(app));

        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.settings_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        String title = activity.getString(R.string.setting_push_tip);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (contains(list.getChildAt(i), title)) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();

        assertEquals(false, SettingUtils.isPushEnabled(app));
        assertNull(deskPush(app));
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
