/*
 * Static helpers with no shared state. They draw an installed app's icon into a bitmap, optionally
 * scaled, and validate and mask phone numbers and email accounts. They also probe notification
 * listener support, open its settings and check whether this app is enabled there. Finally, they
 * collapse the status bar by reflection and test whether any started activity is tracked. Methods
 * taking a context use ActivityLifecycleManager's context when given null.
 */
package com.melrevik.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Patterns;

import com.melrevik.os.ActivityLifecycleManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtils {
    public static final String TAG = "O0000Oo0";

    public SystemUtils() {
    }

    /**
     * Draws the icon at its intrinsic size into a new bitmap. A null package name returns null, as
     * does any failure, such as an unknown package or a drawable without an intrinsic size, after
     * the stack trace is printed.
     */
    public static Bitmap getAppIconBitmap(Context context, String packageName) {
        if(context == null) {
            context = ActivityLifecycleManager.getContext();
        }

        PackageManager pm = context.getPackageManager();
        Bitmap icon = null;
        if(packageName != null) {
            try {
                Drawable drawable = pm.getApplicationIcon(packageName);
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                icon = Bitmap.createBitmap(w, h, drawable.getOpacity() != -1?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);
                drawable.setBounds(0, 0, w, h);
                Canvas canvas = new Canvas(icon);
                drawable.draw(canvas);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        return icon;
    }

    /**
     * Draws the icon at its intrinsic size, then scales it by width/w and height/h with filtering;
     * a 192 px icon with width 96 gives sx 0.5. The intermediate bitmap is recycled in finally
     * whether or not scaling succeeded. A failure returns null.
     */
    public static Bitmap getScaledAppIcon(@NonNull final String packageName, int width, int height) {
        PackageManager pm = ActivityLifecycleManager.getContext().getPackageManager();
        Bitmap icon = null;
        Bitmap scaldIcon = null;
        int w;
        int h;
        try {
            Drawable target = pm.getApplicationIcon(packageName);
            if (target == null) {
                return null;
            }
            w = target.getIntrinsicWidth();
            h = target.getIntrinsicHeight();
            icon = Bitmap.createBitmap(w, h, target.getOpacity() != -1?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(icon);
            target.setBounds(0, 0, w, h);
            target.draw(canvas);
            Matrix matrix = new Matrix();
            float sx = width / (float)w;
            float sy = height / (float)h;
            matrix.postScale(sx, sy);
            scaldIcon = Bitmap.createBitmap(icon, 0, 0, w, h, matrix, true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if(icon != null && !icon.isRecycled())
            {
                icon.recycle();
            }

        }
        return scaldIcon;
    }

    /**
     * Requires exactly 11 characters: 13, 14 or 17 followed by any digit, or 15 or 18 followed by
     * any digit but 4, then 8 more digits. "15412345678" fails.
     */
    public static boolean isMobileNumber(String mobile) {
        if(!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-3,5-9]))\\d{8}$");
            Matcher m = p.matcher(mobile);
            return m.matches();
        } else {
            return false;
        }
    }

    public static boolean isDigitsOnly(String digits) {
        if(TextUtils.isEmpty(digits)) {
            return false;
        } else {
            // matches() needs the whole string to be digits; the empty string is rejected earlier.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(digits);
            return isNum.matches();
        }
    }

    /**
     * Any 11 digits pass, without isMobileNumber's prefix rules.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        boolean isNumber = !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11;
        return isNumber && isDigitsOnly(phoneNumber);
    }

    public static boolean isEmail(String email) {
        return TextUtils.isEmpty(email)?false:Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String maskAccount(String account) {
        if(TextUtils.isEmpty(account)) {
            return "";
        }
        // Phone numbers keep their first 3 and last 4 digits: 13812345678 becomes 138****5678.
        if(isPhoneNumber(account)) {
            return account.substring(0, 3) + "****" + account.substring(account.length() - 4, account.length());
        }
        if(isEmail(account)) {
            StringBuilder builder = new StringBuilder();
            String[] parts = account.split("@");
            if(parts.length != 2) {
                return account;
            }
            return builder.append(parts[0].length() < 3?parts[0]:parts[0].substring(0, 3) + "***").append("@").append(parts[1]).toString();
        }
        // Accounts starting with the fixed prefix, compared in lower case, are split on
        // underscore. A second part longer than 3 keeps its first 3 characters plus ***, and if
        // longer than 6 also its last character, so 1234567 becomes 123***7. Other accounts are
        // returned unchanged.
        if(!TextUtils.isEmpty(account) && account.toLowerCase(Locale.getDefault()).startsWith("qq用户")) {
            StringBuilder builder = new StringBuilder();
            String[] parts = account.split("_");
            if(parts.length != 2) {
                return account;
            }
            return builder.append(parts[0]).append("_").append(parts[1].length() > 3?parts[1].substring(0, 3) + "***":parts[1])
                    .append(parts[1].length() > 6?parts[1].substring(parts[1].length() - 1, parts[1].length()):"").toString();
        }
        return account;
    }

    /**
     * Whether notification cleaning can work here (a notification listener is possible).
     */
    public static boolean supportsNotificationClean() {
        // Needs API 19 as well as a resolvable listener settings screen.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isNotificationListenerAvailable();
    }

    public static boolean isNotificationListenerAvailable() {
        // Below API 18 the result is false. Otherwise it depends on whether the listener settings
        // intent resolves to an activity, and any exception counts as unavailable.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        } else {
            ActivityInfo activityInfo = null;

            try {
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                activityInfo = intent.resolveActivityInfo(ActivityLifecycleManager.getContext().getPackageManager(), 65536);
            } catch (Throwable throwable) {
            }

            return activityInfo != null;
        }
    }

    @TargetApi(18)
    public static void openNotificationSettings(Context context) {
        if(context == null) {
            return;
        }

        try {
            // Opens the settings only while this app is not yet an enabled listener; any failure
            // to start the activity is swallowed.
            if(!isNotificationListenerEnabled()) {
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                context.startActivity(intent);
            }
        } catch (Throwable throwable) {
        }

    }

    @TargetApi(18)
    public static boolean isNotificationListenerEnabled() {
        try {
            // True when this app's package is among the enabled listener packages; any exception
            // gives false.
            Set<String> enabledPackages = NotificationManagerCompat.getEnabledListenerPackages(ActivityLifecycleManager.getContext());
            return enabledPackages.contains(ActivityLifecycleManager.getContext().getPackageName());
        } catch (Throwable throwable) {
            return false;
        }
    }

    @SuppressLint("WrongConstant")
    public static void collapseStatusBar(Context context) {
        if(context == null) {
            context = ActivityLifecycleManager.getContext();
        }

        // Reaches the status bar service by reflection: collapse on API 16 and below,
        // collapsePanels after that. Exceptions are printed and otherwise ignored.
        Object statusBarManager = context.getSystemService("statusbar");
        int currentapiVersion = Build.VERSION.SDK_INT;

        try {
            Class<?> statusBarClass = Class.forName("android.app.StatusBarManager");
            Method collapseMethod;
            if(currentapiVersion <= 16) {
                collapseMethod = statusBarClass.getMethod("collapse");
            } else {
                collapseMethod = statusBarClass.getMethod("collapsePanels");
            }

            collapseMethod.setAccessible(true);
            collapseMethod.invoke(statusBarManager, new Object[0]);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * A null list counts as empty.
     */
    public static boolean isActivityStackEmpty() {
        ActivityLifecycleManager lifecycleManager = ActivityLifecycleManager.getInstance();
        List<Activity> stackActivities = lifecycleManager.getStartedActivities();
        return stackActivities == null || stackActivities.isEmpty();
    }
}
