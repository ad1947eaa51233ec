package com.galdetix.epermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.app.cache.MenuItem;
import com.app.cache.PermissionConfig;
import com.app.cache.PermissionItem;
import com.app.cache.PermissionPageInfo;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Entry of the permission module: the privacy policy dialog, runtime permission requests and
 * checks.
 */
public class EPermission {
    private static volatile boolean debug;
    private static volatile boolean autoRequestEnabled = true;
    private static volatile Application application;

    /** Debug logging. */
    public static void setDebug(boolean debugEnabled) {
        debug = debugEnabled;
    }

    /** Whether permissions are asked for at once, without the explaining dialog first. */
    public static void setAutoRequestEnabled(boolean enabled) {
        autoRequestEnabled = enabled;
    }

    public static void init(Application app) {
        application = app;
    }

    /** Checks the permissions without asking the user. */
    public static void checkPermissions(Activity activity, IPermissionCheckCallback callback, String[] permissions) {
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (isGranted(activity, permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
        }
        callback.onCheckResult(granted.toArray(new String[granted.size()]), denied.toArray(new String[denied.size()]));
    }

    /** Asks for the permissions of one item. */
    public static void requestPermission(FragmentActivity activity, IPermissionCallback callback, PermissionItem item) {
        requestPermissions(activity, callback, new PermissionItem[]{item});
    }

    /**
     * Asks for the permissions of the items not yet granted; the callback gets the items still
     * denied afterwards. Null items are skipped.
     */
    public static void requestPermissions(FragmentActivity activity, final IPermissionCallback callback, final PermissionItem[] items) {
        if (activity == null || items == null) {
            return;
        }
        Set<String> wanted = new LinkedHashSet<>();
        for (PermissionItem item : items) {
            for (String permission : permissionsOf(item)) {
                if (!isGranted(activity, permission)) {
                    wanted.add(permission);
                }
            }
        }
        if (wanted.isEmpty()) {
            if (callback != null) {
                callback.onRequestPermissionResult(items, new PermissionItem[0], true);
            }
            return;
        }
        final Context context = activity.getApplicationContext();
        PermissionActivity.request(activity, wanted.toArray(new String[wanted.size()]), new PermissionActivity.ResultListener() {
            @Override
            public void onResult(String[] permissions, int[] grantResults) {
                List<PermissionItem> denied = new ArrayList<>();
                for (PermissionItem item : items) {
                    for (String permission : permissionsOf(item)) {
                        if (!isGranted(context, permission)) {
                            denied.add(item);
                            break;
                        }
                    }
                }
                if (callback != null) {
                    callback.onRequestPermissionResult(items, denied.toArray(new PermissionItem[denied.size()]),
                            denied.isEmpty());
                }
            }
        });
    }

    /** The overlay (floating window) permission. */
    public static FloatWindowPermission getFloatWindowPermission(Context context) {
        return new FloatWindowPermission(context);
    }

    /**
     * Shows the privacy policy dialog of the config's special page; a refusal shows the normal
     * page once more before it counts.
     */
    public static void showPrivacyPolicy(FragmentActivity activity, PermissionConfig config, OnPrivacyCallback callback) {
        if (activity == null || config == null || config.specialPage == null || callback == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        showPrivacyPage(activity, config.specialPage, config.normalPage, callback);
    }

    private static void showPrivacyPage(final FragmentActivity activity, PermissionPageInfo page,
                                        final PermissionPageInfo retentionPage, final OnPrivacyCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        TextView content = new TextView(activity);
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding / 2, padding, 0);
        content.setText(buildPolicyText(page, callback));
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // the page's confirm slot holds the refusal and its cancel slot the consent
        String agree = TextUtils.isEmpty(page.cancelText) ? "同意" : page.cancelText;
        String disagree = TextUtils.isEmpty(page.confirmText) ? "不同意" : page.confirmText;
        new AlertDialog.Builder(activity)
                .setTitle(page.pkgName)
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAgreeClick();
                        callback.onPrivacyAndProtocolAgreed();
                    }
                })
                .setNegativeButton(disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (retentionPage != null) {
                            showPrivacyPage(activity, retentionPage, null, callback);
                        } else {
                            callback.onDisagreeClick();
                        }
                    }
                })
                .show();
    }

    /**
     * The page text with its placeholder (subtitle) replaced by the two links, then the page's
     * permission items and its footer.
     */
    private static CharSequence buildPolicyText(PermissionPageInfo page, final OnPrivacyCallback callback) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String body = page.title == null ? "" : page.title;
        int holder = TextUtils.isEmpty(page.subtitle) ? -1 : body.indexOf(page.subtitle);
        text.append(holder >= 0 ? body.substring(0, holder) : body);
        if (holder < 0) {
            text.append('\n');
        }
        appendLink(text, page.tipText, new Runnable() {
            @Override
            public void run() {
                callback.onPrivacyPolicyClick();
            }
        });
        appendLink(text, page.hintText, new Runnable() {
            @Override
            public void run() {
                callback.onUserProtocolClick();
            }
        });
        if (holder >= 0) {
            text.append(body.substring(holder + page.subtitle.length()));
        }
        if (page.items != null) {
            for (MenuItem item : page.items) {
                text.append("\n\n").append(item.label).append('\n').append(item.detail);
            }
        }
        if (!TextUtils.isEmpty(page.footerText)) {
            text.append("\n\n").append(page.footerText);
        }
        return text;
    }

    private static void appendLink(SpannableStringBuilder text, String label, final Runnable action) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                action.run();
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static List<String> permissionsOf(PermissionItem item) {
        List<String> result = new ArrayList<>();
        if (item == null) {
            return result;
        }
        if (item.permissions != null) {
            for (String permission : item.permissions) {
                if (!TextUtils.isEmpty(permission)) {
                    result.add(permission);
                }
            }
        }
        if (!TextUtils.isEmpty(item.permission)) {
            result.add(item.permission);
        }
        return result;
    }

    private static boolean isGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The overlay permission of the app. */
    public static class FloatWindowPermission {
        private final Context context;

        FloatWindowPermission(Context context) {
            this.context = context;
        }

        /** Whether the app may draw over other apps. */
        public boolean canDrawOverlays() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
    }
}
