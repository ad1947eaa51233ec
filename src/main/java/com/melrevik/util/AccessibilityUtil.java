package com.melrevik.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.app.cache.ChannelHelper;

/**
 * The app's accessibility service, which taps through the system installer so updates install
 * without the user: whether it is on, and how to ask the user to turn it on.
 */
public class AccessibilityUtil {
    private static final String PREFS_NAME = "accessibility";

    /**
     * Told which button of the setup dialog was pressed.
     */
    public interface AccessibilitySetupDialogCallback {

        void onSetupBtnClick();

        void onCancelBtnClick();
    }

    /**
     * Whether the system can run the service (Android 4.1 and later).
     */
    public static boolean isDeviceSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Whether one of the app's accessibility services is turned on.
     */
    public static boolean isAccessibilityEnabled() {
        Context context = ChannelHelper.getContext();
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return !TextUtils.isEmpty(services) && services.contains(context.getPackageName() + "/");
    }

    /**
     * Whether installing without the user needs the service to be turned on first.
     */
    public static boolean isAccessibilityRequired() {
        return isDeviceSupported() && !isAccessibilityEnabled();
    }

    /**
     * Whether the service is on; a grant is remembered per feature key once seen.
     */
    public static boolean isAccessibilityGranted(String key) {
        boolean enabled = isAccessibilityEnabled();
        if (enabled) {
            prefs().edit().putBoolean("granted_" + key, true).apply();
        }
        return enabled;
    }

    /**
     * Whether the tip asking to turn the service on is shown for key: only while it is off, and
     * once per key.
     */
    public static boolean needShowTip(String key) {
        if (!isDeviceSupported() || isAccessibilityEnabled() || prefs().getBoolean("tip_" + key, false)) {
            return false;
        }
        prefs().edit().putBoolean("tip_" + key, true).apply();
        return true;
    }

    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("请在系统设置中开启无障碍服务");
        }
    }

    /**
     * Asks the user to turn the service on; "开启" opens the settings.
     */
    public static void showAccessibilitySetupDialog(final FragmentActivity activity,
                                                    final AccessibilitySetupDialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("开启自动安装")
                .setMessage("开启无障碍服务后，应用更新可以自动完成安装。")
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAccessibilitySettings(activity);
                        if (callback != null) {
                            callback.onSetupBtnClick();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancelBtnClick();
                        }
                    }
                })
                .show();
    }

    private static android.content.SharedPreferences prefs() {
        return ChannelHelper.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
