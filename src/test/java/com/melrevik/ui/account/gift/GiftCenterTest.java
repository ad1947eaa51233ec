package com.melrevik.ui.account.gift;

import static com.melrevik.AppHost.settle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.ui.account.AccountPrefs;
import com.melrevik.ui.detail.DetailActivity;
import com.melrevik.ui.mygame.EmptyTransitionActivity;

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
 * The gift centre: a game's gift opens its detail page's gift tab, where the signed-in user takes
 * the gift and is shown the code the server hands out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class GiftCenterTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void takingAGiftShowsTheCodeTheServerHandsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // signed in, as the login stores it
        AccountPrefs prefs = new AccountPrefs();
        prefs.save(1, "礼包测试", app);
        prefs.save(2, "gift-tester", app);
        prefs.save(5, "gift-tester", app);
        prefs.save(9, "1", app);

        Activity centre = Robolectric.buildActivity(GiftCenterActivity.class,
                AppHost.openFromMine(R.string.gift_center_title)).setup().get();
        ListView games = (ListView) centre.findViewById(R.id.gift_list);
        for (int i = 0; i < 10 && games.getCount() == 0; i++) {
            settle();
        }
        games.performItemClick(games.getAdapter().getView(0, null, games), 0, 0);
        Activity transition = Robolectric.buildActivity(EmptyTransitionActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        Activity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(transition).getNextStartedActivity()).setup().get();
        View take = null;
        for (int i = 0; i < 10 && take == null; i++) {
            settle();
            ListView gifts = (ListView) detail.findViewById(R.id.lv_gifts);
            take = gifts == null ? null : AppHost.clickableShowing(gifts, app.getString(R.string.gift_take));
        }
        View row = (View) take.getParent();
        take.performClick();
        for (int i = 0; i < 10 && take.getVisibility() == View.VISIBLE; i++) {
            settle();
        }
        // the stand-in's code for this gift and account
        String code = ((TextView) row.findViewById(R.id.tv_gift_code)).getText().toString();
        assertTrue(code, code.startsWith("G10120-") && take.getVisibility() == View.GONE);
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
