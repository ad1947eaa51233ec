package com.teltetec.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.teltetec.task.screen.ScreenUtils;

/**
 * Immersive status bar: the window draws under a transparent status bar and each page colours a
 * placeholder view of the status bar's height at its top.
 */
public class StatusBarUtils {

    public static boolean isImmersiveEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Light (dark-icon) status bars exist from Android M on.
     */
    public static boolean isLightBarEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static int getStatusBarHeight(Activity activity) {
        return ScreenUtils.getStatusBarHeight(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null || !isImmersiveEnabled()) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Sizes the placeholder view to the status bar and paints it.
     */
    public static void setStatusBarColor(Activity activity, View statusBarView, int color) {
        if (activity == null || statusBarView == null) {
            return;
        }
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        if (params != null) {
            params.height = getStatusBarHeight(activity);
            statusBarView.setLayoutParams(params);
        }
        statusBarView.setVisibility(View.VISIBLE);
        statusBarView.setBackgroundColor(color);
    }

    public static void setStatusBarColor2(Activity activity, View statusBarView, int color) {
        setStatusBarColor(activity, statusBarView, color);
    }

    public static void setImmersionBarColor(Activity activity, View statusBarView, int color) {
        setStatusBarColor(activity, statusBarView, color);
    }
}
