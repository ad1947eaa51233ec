package com.melrevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.cache.InstrumentationWrapper;
import com.melrevik.os.AppInitializer;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.account.AccountPrefs;
import com.melrevik.ui.home.HomeTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** What the tests of the app's screens share: the host's tear-down, the main looper, the texts shown. */
public final class AppHost {

    private AppHost() {
    }

    /**
     * The app wraps the host's Instrumentation (HookMaster); the host's own one is put back for
     * its tear-down. The support FileProvider's roots, kept in a static map, name this test's data
     * folder; they are forgotten, so the next test's folder is read anew.
     */
    public static void unwrapInstrumentation() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Object thread = RuntimeEnvironment.getActivityThread();
        Field field = thread.getClass().getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        Object instrumentation = field.get(thread);
        if (instrumentation instanceof InstrumentationWrapper) {
            Field base = InstrumentationWrapper.class.getDeclaredField("base");
            base.setAccessible(true);
            field.set(thread, base.get(instrumentation));
        }
    }

    /** Lets background work answer and the main looper run what it posted, a second at a time. */
    public static void settle() throws InterruptedException {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Measures and lays out a view 1080 pixels wide and height tall, as a screen shows it. */
    public static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The non-empty texts of the visible text views under view, in layout order. */
    public static void collectTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Signs the account in as the login stores it: its uid, passid and signed-in flag. */
    public static AccountPrefs signIn(String uid, String passid) {
        Application app = RuntimeEnvironment.getApplication();
        AccountPrefs prefs = new AccountPrefs();
        prefs.save(2, uid, app);
        prefs.save(5, passid, app);
        prefs.save(9, "1", app);
        return prefs;
    }

    /** The home screen as the app opens it behind the launch page, its privacy policy agreed. */
    public static FragmentActivity openHome() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        FragmentActivity home = Robolectric.buildActivity(HomeTabActivity.class,
                new Intent(app, HomeTabActivity.class)).setup().get();
        settle();
        return home;
    }

    /** The home screen's 我的 tab, a click on its entry titled titleRes: the intent that started. */
    public static Intent openFromMine(int titleRes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = openHome();
        clickableShowing((ViewGroup) home.findViewById(R.id.home_bottom_view), app.getString(R.string.mine_tab))
                .performClick();
        settle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home screen started by itself
        }
        clickableShowing((ViewGroup) home.findViewById(R.id.function_list), app.getString(titleRes)).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The innermost view under the group that shows the text and takes clicks, the group laid out
     * as on a phone screen; or null.
     */
    public static View clickableShowing(ViewGroup group, String text) {
        group.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 480, 4000);
        return clickable(group, text);
    }

    public static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View view, String text) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return view.hasOnClickListeners() && texts.contains(text) ? view : null;
    }
}
