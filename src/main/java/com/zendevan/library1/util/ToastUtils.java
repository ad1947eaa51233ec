/*
 * Shows toasts on the main thread through one shared Toast and one reusable ShowRunnable. Callers
 * on any thread post work to a main-looper Handler, and each new request first removes any pending
 * show or cancel, so a burst of calls shows only the last message. sLock guards the runnable's
 * fields and mToast between the posting threads and the main thread. Cancelling drops mToast so
 * the next show builds a fresh Toast.
 */
package com.zendevan.library1.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.zendevan.UserCenterSDK;
import com.zendevan.library1.UserCenter2345Manager;

/**
 * desc   : toast统一管理类
 */

public class ToastUtils {

    private static Toast mToast;
    /**
     * Bound to the main looper, so Toast calls run on the UI thread whichever thread calls
     * showToast.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static ShowRunnable showRunnable = new ShowRunnable();
    private static Object sLock = new Object();

    public static void showLongToast(CharSequence message) {
        showToast(message, true);
    }

    public static void showShortToast(CharSequence message) {
        showToast(message, false);
    }


    public static void showShortToast(@StringRes int strRes) {
        Context context = UserCenterSDK.getInstance().getContext();
        // Skips silently when the SDK has no context yet.
        if (null != context) {
            showShortToast(context.getString(strRes));
        }
    }

    private static void showToast(CharSequence message, boolean duration) {
        synchronized (sLock) {
            // Removing pending callbacks before updating the shared runnable means only one show
            // is queued, it carries the newest message and flag, and a queued cancel won't hide
            // it.
            sHandler.removeCallbacks(showRunnable);
            sHandler.removeCallbacks(sCancleRunnable);
            showRunnable.message = message;
            showRunnable.showLong = duration;
            sHandler.post(showRunnable);
        }
    }

    private static class ShowRunnable implements Runnable {
        private CharSequence message;
        private boolean showLong;

        @Override
        public void run() {
            synchronized (sLock) {
                show();
            }
        }

        private void show() {
            if (UserCenter2345Manager.getInstance().getApplicationContext() == null) {
                return;
            }
            // The long/short flag only applies when the Toast is created; a reused Toast keeps its
            // first duration and only gets new text.
            if (mToast == null) {
                if (showLong) {
                    mToast = Toast.makeText(UserCenter2345Manager.getInstance().getApplicationContext(), message,
                        Toast.LENGTH_LONG);
                } else {
                    mToast = Toast.makeText(UserCenter2345Manager.getInstance().getApplicationContext(), message,
                        Toast.LENGTH_SHORT);
                }
            } else {
                mToast.setText(message);
            }
            if (mToast != null) {
                mToast.show();
            }
        }
    }

    public static void cancleToast() {
        synchronized (sLock) {
            sHandler.removeCallbacks(showRunnable);
            sHandler.removeCallbacks(sCancleRunnable);
            sHandler.post(sCancleRunnable);
        }
    }

    private static Runnable sCancleRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (sLock) {
                if (mToast != null) {
                    mToast.cancel();
                }
                // After this runs mToast is null, so the next show creates a new Toast with the
                // requested duration.
                mToast = null;
            }
        }
    };

}
