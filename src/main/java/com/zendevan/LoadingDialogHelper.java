package com.zendevan;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;

import com.zendevan.view.ToastUtils;

/**
 * The one loading dialog of the user centre's pages, and a guard against double taps.
 */
public class LoadingDialogHelper {
    private static Dialog sDialog;
    private static long sLastClickTime;

    public static void show(Activity activity, String message) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sDialog = ToastUtils.createLoadingDialog(activity, message, false);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sDialog = null;
        }
    }

    public static boolean isLoadingShown() {
        return sDialog != null && sDialog.isShowing();
    }

    /**
     * True when the previous tap was less than interval ms ago (the tap is then ignored).
     */
    public static boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < interval) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
