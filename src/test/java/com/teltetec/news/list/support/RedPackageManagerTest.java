package com.teltetec.news.list.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.teltetec.api.StarNewsSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RedPackageManagerTest {

    @Test
    public void redPackageTurnedOffForTodayShowsAgainOnALaterDay() {
        StarNewsSdk.init((Application) RuntimeEnvironment.getApplication(), 6003, "test", "YOUR_APP_KEY");
        // shown once so far, on an earlier day
        PrefsHelper.setInt("news_list_red_package_show_all_count", 1);
        PrefsHelper.setString("news_list_red_package_last_show_time", "2020-01-01");

        // as a tap on the red packet in the detail page does
        RedPackageManager.disableForToday();
        assertFalse(RedPackageManager.shouldShowRedPackage());

        // the day has passed
        PrefsHelper.setString("news_list_red_package_last_show_time", "2020-01-02");
        RedPackageManager.resetSession();
        assertTrue(RedPackageManager.shouldShowRedPackage());
    }
}
