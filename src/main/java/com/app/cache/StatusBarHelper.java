/*
 * Status bar helpers built on the ImmersionBar library plus a manual height lookup. The
 * two-argument resetStatusBar sets a white status bar with fitted content and dark or light icons.
 * The one-argument form destroys the library's state for the activity. applyPaddingTop moves a
 * view's content below the status bar, using the height from getStatusBarHeight.
 */
package com.app.cache;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class StatusBarHelper {
    private static final float STATUS_BAR_ALPHA = 0.2f;


    public static void resetStatusBar(Activity activity, boolean immersive) {
        if (activity == null) return;

        com.gyf.barlibrary.ImmersionBar.with(activity)
                .statusBarDarkFont(immersive, STATUS_BAR_ALPHA)
                .fitsSystemWindows(true)
                .statusBarColorInt(Color.WHITE)
                .init();
    }

    public static void resetStatusBar(Activity activity) {
        if (activity == null) return;

        com.gyf.barlibrary.ImmersionBar.with(activity)
                .destroy();
    }

    /**
     * Transparent status bar over the content, with dark or light icons.
     */
    public static void setDarkFont(Activity activity, boolean darkFont) {
        if (activity == null) return;

        com.gyf.barlibrary.ImmersionBar.with(activity)
                .statusBarDarkFont(darkFont, STATUS_BAR_ALPHA)
                .init();
    }

    public static void applyPaddingTop(View view) {
        if (view == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast requires the view's context to be the Activity itself; a wrapped context
            // throws ClassCastException.
            int statusHeight = getStatusBarHeight((Activity) view.getContext());
            view.setPadding(view.getPaddingLeft(), statusHeight,
                    view.getPaddingRight(), view.getPaddingBottom());
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Fixed heights grow by the status bar height so the padding doesn't squeeze the
            // content: a 48px bar with a 24px status bar becomes 72px. Wrap and match heights are
            // left alone.
            if (layoutParams != null && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height += statusHeight;
            }
        } else {
            // Before KitKat no offset is applied, and the top padding is reset to 0.
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        }

    }

    public static int getStatusBarHeight(Activity mainTabsActivity) {
        if (mainTabsActivity == null) return 0;

        Rect frame = new Rect();
        mainTabsActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top equals the status bar height only once the window has been laid out below the
        // bar; otherwise it can read 0.
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            // 可见区域未给出时，通过系统资源读取状态栏高度
            try {
                // Reads the resource id by reflection from the internal dimen class and resolves
                // it to pixels; any failure leaves the height at 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = mainTabsActivity.getResources().getDimensionPixelSize(x);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
