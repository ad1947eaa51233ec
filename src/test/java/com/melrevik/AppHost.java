package com.melrevik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.cache.InstrumentationWrapper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** What the tests of the app's screens share: the host's tear-down, the main looper, the texts shown. */
public final class AppHost {

    private AppHost() {
    }

    /**
     * The app wraps the host's Instrumentation (HookMaster); the host's own one is put back for
     * its tear-down.
     */
    public static void unwrapInstrumentation() throws Exception {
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

    /** Taps the visible text under root: the view showing it, or its nearest clickable parent. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            throw new AssertionError("no " + text + " in " + texts);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
}
