package com.melrevik.ui.search;

import static com.melrevik.AppHost.settle;
import static com.melrevik.AppHost.collectTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.search.view.activity.CleanSearchActivity;
import com.melrevik.ui.xingqiu.view.XQTaskFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.backend.Backend;

/**
 * The search screen: hot words from the backend stand-in, a typed keyword's matching apps, each
 * once, and the word of a search task shown on the home screen's search bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class SearchTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void showsHotWordsAndTheAppsMatchingAKeyword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user agrees to the privacy policy: the app starts its SDKs and image pipeline
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        Activity search = Robolectric.buildActivity(CleanSearchActivity.class,
                new Intent(app, CleanSearchActivity.class)).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 10 && !texts.contains("斗地主"); i++) {
            settle();
            texts.clear();
            collectTexts(search.getWindow().getDecorView(), texts);
        }
        assertTrue("hot words: " + texts, texts.contains("斗地主") && texts.contains("象棋"));

        EditText bar = (EditText) search.findViewById(R.id.search_edittext);
        bar.setText("视频");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 10 && !texts.contains("高清视频"); i++) {
            settle();
            texts.clear();
            collectTexts(search.findViewById(R.id.rv_search_result), texts);
        }
        // each matching app once
        assertTrue("results: " + texts, Collections.frequency(texts, "高清视频") == 1
                && Collections.frequency(texts, "短视频") == 1);
        assertFalse("results: " + texts, texts.contains("极速清理大师"));
    }

    @Test
    public void backOnARecreatedScreenFirstLeavesTheResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        ActivityController<CleanSearchActivity> controller = Robolectric.buildActivity(CleanSearchActivity.class,
                new Intent(app, CleanSearchActivity.class)).setup();
        // e.g. the phone is turned: the screen is built again from its saved state
        controller.recreate();
        Activity search = controller.get();
        EditText bar = (EditText) search.findViewById(R.id.search_edittext);
        bar.setText("视频");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 10 && !texts.contains("高清视频"); i++) {
            settle();
            texts.clear();
            collectTexts(search.findViewById(R.id.rv_search_result), texts);
        }
        search.onBackPressed();
        // back clears the keyword and stays on the search screen
        assertFalse(search.isFinishing());
        assertEquals("", bar.getText().toString());
    }

    @Test
    public void searchTaskWordOnTheHomeScreenIsTheOneTheSearchOpensWith() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        // the task page sends the user home with the word its search task asks for
        Intent task = new Intent(app, HomeTabActivity.class).putExtra("notification", 25)
                .putExtra(XQTaskFragment.KEY_SEARCH_WORD, "天气");
        Activity home = Robolectric.buildActivity(HomeTabActivity.class, task).setup().get();
        for (int i = 0; i < 3; i++) {
            settle(); // the hot words come from the server meanwhile
        }
        assertEquals("天气", ((TextView) home.findViewById(R.id.home_search_word)).getText().toString());
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home screen started by itself
        }
        home.findViewById(R.id.home_search_bar).performClick();
        Activity search = Robolectric.buildActivity(CleanSearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("天气", ((EditText) search.findViewById(R.id.search_edittext)).getHint().toString());
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
