package com.melrevik.library.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.cache.ChannelHelper;

/**
 * View helpers: backgrounds, the capsule shapes of the big action buttons, colours, click
 * debouncing and attachment checks.
 */
public class ViewUtils {
    private static final int BUTTON_COLOR = Color.parseColor("#1E90FF");
    private static final long FAST_CLICK_INTERVAL = 500;

    private static long lastClickTime;
    private static int lastClickViewId;

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            ViewCompat.setBackground(view, drawable);
        }
    }

    public static void setViewBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setupView(View view, Drawable background) {
        setBackground(view, background);
    }

    public static void applyBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void applyShape(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setTextViewDrawable(TextView textView, Drawable drawable) {
        setBackground(textView, drawable);
    }

    /**
     * A filled capsule in the button colour.
     */
    public static Drawable createShape() {
        return capsule(true);
    }

    public static Drawable createFilledShape() {
        return capsule(true);
    }

    /**
     * An outlined capsule in the button colour.
     */
    public static Drawable createStrokeShape() {
        return capsule(false);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(ChannelHelper.getContext(), colorRes);
    }

    /**
     * True for a second click on the same view within half a second.
     */
    public static synchronized boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view != null ? view.getId() : View.NO_ID;
        boolean fast = id == lastClickViewId && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        lastClickViewId = id;
        return fast;
    }

    public static void scrollToTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.stopScroll();
            recyclerView.scrollToPosition(0);
        }
    }

    public static boolean isAttached(View view) {
        return view != null && ViewCompat.isAttachedToWindow(view);
    }

    public static boolean isDetached(View view) {
        return !isAttached(view);
    }

    private static Drawable capsule(boolean filled) {
        float density = ChannelHelper.getContext().getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(100 * density);
        drawable.setStroke(Math.max(1, (int) density), BUTTON_COLOR);
        drawable.setColor(filled ? BUTTON_COLOR : Color.TRANSPARENT);
        return drawable;
    }
}
