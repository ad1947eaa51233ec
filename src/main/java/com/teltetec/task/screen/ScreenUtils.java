/*
 * Static helpers that measure the screen and convert dp to pixels. Width and height ask the
 * WindowManager's default display first and fall back to the resources' display metrics when that
 * gives 0 or throws. The status bar height is taken from the Activity window's visible frame, with
 * a reflective lookup of the platform's internal dimension when the frame's top is 0.
 */
package com.teltetec.task.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenUtils {

    public static int getScreenWidth(Context context){
        int screenWidth = 0;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    Point p = new Point();
                    // getSize reports the display size available to the app, which can leave out
                    // system decorations.
                    display.getSize(p);
                    screenWidth = p.x;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also reached when the display lookup threw, since the exception is only printed.
        if (screenWidth == 0) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static int getStatusBarHeight(Context context) {
        if(context == null){
            return 0;
        }

        // context must be an Activity, because it is cast to one below.
        int statusBarHeight = 0;
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height; a value of 0 starts the
        // fallback.
        statusBarHeight = rect.top;

        if (statusBarHeight == 0) {
            try {
                // Reads status_bar_height from the platform's internal R$dimen by reflection and
                // resolves it through this context's resources; any failure leaves the result at
                // 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }

    public static int getScreenHeight(Context context){
        int screenHeight = 0;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    Point p = new Point();
                    display.getSize(p);
                    screenHeight = p.y;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (screenHeight == 0) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }


    public static  int dpToPx(Context context, float dpValue) {
        // 2.0 is used only when context is null.
        float scale = 2.0f;
        if(context != null){
            scale = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 rounds positive values to the nearest integer, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

}
