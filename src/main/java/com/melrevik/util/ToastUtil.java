package com.melrevik.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.cache.ChannelHelper;

/**
 * Shows toasts with the application context, from any thread (they are posted to the main
 * thread). Empty texts show nothing.
 */
public class ToastUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        Context context = ChannelHelper.getContext();
        if (context != null) {
            show(context.getString(resId));
        }
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showShortToast(String text) {
        show(text);
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * Whether the toast can be shown from the calling thread.
     */
    public static boolean isToastValid(Toast toast) {
        return toast != null && Looper.myLooper() != null;
    }

    private static void show(final String text, final int duration) {
        final Context context = ChannelHelper.getContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }
}
