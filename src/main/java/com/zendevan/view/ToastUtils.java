/*
 * Static helpers that build toasts from custom layouts (plain bottom toasts, and centered success
 * or fail toasts) and create transparent loading dialogs. The make and create methods return
 * unshown objects, while the show methods build and show in one call, with null and empty checks.
 * A shared allowMultiple flag, set through ToastConfigBuilder, decides whether each new toast
 * cancels the previous one, which is tracked in lastToast.
 */
package com.zendevan.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendevan.R;
import com.zendevan.utils.DimensionUtils;

public class ToastUtils {

    private static int defaultSize = 14;

    /**
     * When false, every make method cancels the previously tracked toast at creation time, before
     * the new one is shown.
     */
    private static boolean allowMultiple = true;

    /**
     * Updated only while allowMultiple is false, so after the flag is switched back on this may
     * still point to an older toast.
     */
    private static Toast lastToast;

    /**
     * The make and create methods fail fast with NullPointerException on a null context; the show
     * methods return quietly instead.
     */
    private static void checkContext(Context context) {
        if (context == null) {
            throw new NullPointerException("the context is null!");
        }
    }

    /**
     * Show a Toast with text resource
     */
    @CheckResult public static Toast makeToast(@NonNull Context context, @StringRes int text) {
        checkContext(context);
        // This resource variant always uses bottom gravity, no icon and the short duration.
        return makeToast(context, context.getString(text), Gravity.BOTTOM, null, Toast.LENGTH_SHORT);
    }

    /**
     * Show a Toast without an icon
     */
    @CheckResult public static Toast makeToast(@NonNull Context context, @NonNull CharSequence text, int duration) {
        return makeToast(context, text, Gravity.BOTTOM, null, duration);
    }

    /**
     * Show a Toast with all customizations
     */
    @SuppressLint({"ShowToast" }) @CheckResult
    public static Toast makeToast(@NonNull Context context, @NonNull CharSequence text, int gravity, Drawable icon, int duration) {
        checkContext(context);

        // makeText supplies a configured Toast whose default view is replaced below by the
        // inflated layout, so the empty text never appears.
        Toast toast = Toast.makeText(context, "", duration);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View toastxView = inflater.inflate(R.layout.uc2345_toast_normal, null);
        ImageView iconView = toastxView.findViewById(R.id.tip_icon);
        TextView contentView = toastxView.findViewById(R.id.tip_content);

        // Without an icon the image is set to GONE, so the text takes its space.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }

        contentView.setText(text);
        toast.setView(toastxView);
        // Bottom toasts sit 60dp above the edge; any other gravity uses no vertical offset.
        toast.setGravity(gravity, 0, gravity == Gravity.BOTTOM ? DimensionUtils.dpToPx(context, 60.0) : 0);

        // Because cancelling happens at creation, a toast that is made but never shown still
        // cancels the one currently on screen.
        if (!allowMultiple) {
            if (lastToast != null) {
                lastToast.cancel();
            }

            lastToast = toast;
        }

        return toast;
    }

    /**
     * Same pattern as makeToast, but centered, always short, and falling back to a built-in
     * success icon when icon is null.
     */
    @CheckResult public static Toast makeSuccessToast(@NonNull Context context, String hint, Drawable icon) {
        checkContext(context);

        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View toastxView = inflater.inflate(R.layout.uc2345_toast_center_tip, null);
        ImageView iconView = toastxView.findViewById(R.id.tip_icon);
        TextView contentView = toastxView.findViewById(R.id.tip_content);

        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setImageResource(R.drawable.uc2345_icon_toast_success);
        }

        contentView.setText(hint);
        toast.setView(toastxView);
        toast.setGravity(Gravity.CENTER, 0, 0);

        if (!allowMultiple) {
            if (lastToast != null) {
                lastToast.cancel();
            }

            lastToast = toast;
        }

        return toast;
    }

    /**
     * Cancels only the tracked toast; toasts made while allowMultiple was true are not tracked.
     */
    public static void cancelToast(){
        if(lastToast != null){
            lastToast.cancel();
        }
    }

    /**
     * Mirror of makeSuccessToast with the fail icon as the fallback.
     */
    @CheckResult public static Toast makeFailToast(@NonNull Context context, String hint, Drawable icon) {
        checkContext(context);

        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View toastxView = inflater.inflate(R.layout.uc2345_toast_center_tip, null);
        ImageView iconView = toastxView.findViewById(R.id.tip_icon);
        TextView contentView = toastxView.findViewById(R.id.tip_content);

        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setImageResource(R.drawable.uc2345_icon_toast_fail);
        }
        contentView.setText(hint);
        toast.setView(toastxView);
        toast.setGravity(Gravity.CENTER, 0, 0);

        if (!allowMultiple) {
            if (lastToast != null) {
                lastToast.cancel();
            }

            lastToast = toast;
        }

        return toast;
    }

    @CheckResult public static Dialog createLoadingDialog(@NonNull Context context) {
        return createLoadingDialog(context, true);
    }

    @CheckResult public static Dialog createLoadingDialog(@NonNull Context context, boolean cancelable) {
        return createLoadingDialog(context, "加载中...", cancelable);
    }

    /**
     * Back-press cancelling follows the flag, but touches outside never cancel the dialog. A null
     * or empty hint falls back to the same default loading text the shorter overloads pass.
     */
    @CheckResult public static Dialog createLoadingDialog(@NonNull Context context, String hint, boolean cancelable) {
        checkContext(context);
        TransparentDialog dialog = new TransparentDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View toastxView = inflater.inflate(R.layout.uc2345_toast_center_loading, null);
        TextView contentView = toastxView.findViewById(R.id.tip_content);
        dialog.setContentView(toastxView);

        if (TextUtils.isEmpty(hint)) {
            contentView.setText("加载中...");
        } else {
            contentView.setText(hint);
        }

        return dialog;
    }

    /**
     * Shows a plain toast; nothing for a missing context or empty text.
     */
    public static void showToast(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        makeToast(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the context is checked here, so an empty resource string still produces an empty toast.
     */
    public static void showToast(Context context, @StringRes int text) {
        if (context == null) {
            return;
        }
        makeToast(context, text).show();
    }

    public static void showSuccess(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        makeSuccessToast(context, text.toString(), null).show();
    }

    /**
     * Resolves the string and delegates, so the empty-text check applies after resolution.
     */
    public static void showSuccess(Context context, @StringRes int text) {
        if (context == null) {
            return;
        }
        showSuccess(context, context.getString(text));
    }

    public static void showErrorToast(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        makeFailToast(context, text.toString(), null).show();
    }

    public static void showErrorToast(Context context, @StringRes int text) {
        if (context == null) {
            return;
        }
        showErrorToast(context, context.getString(text));
    }

    /**
     * A hint about the user's input, as a plain toast.
     */
    public static void showWarningToast(Context context, CharSequence text) {
        // Identical to showToast, with no separate warning layout or icon.
        showToast(context, text);
    }

    public static void showNetworkError(Context context) {
        // Fixed network error text shown as a fail toast.
        showErrorToast(context, "网络异常，请稍后重试");
    }

    @CheckResult public static Dialog createLoadingDialog(@NonNull Context context, String hint) {
        return createLoadingDialog(context, hint, true);
    }

    public static void dismissDialog(Dialog dialog) {
        // Only a dialog that is still showing is dismissed; exceptions from dismiss are printed
        // and swallowed.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isAllowMultiple() {
        return allowMultiple;
    }

    /**
     * Builder for global toast settings. Nothing changes until apply copies allowMultiple into
     * ToastUtils, and only toasts made afterwards are affected.
     */
    public static class ToastConfigBuilder {

        private int size = defaultSize;

        private boolean allowMultiple = true;

        private ToastConfigBuilder() {
        }

        @CheckResult
        public static ToastConfigBuilder create() {
            return new ToastConfigBuilder();
        }

        @CheckResult
        public ToastConfigBuilder setAllowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public void apply() {
            ToastUtils.allowMultiple = allowMultiple;
        }
    }
}
