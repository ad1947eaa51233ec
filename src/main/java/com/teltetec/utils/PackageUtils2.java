/*
 * Reads package data for this app or other installed apps through PackageManager, and starts
 * activities by URI or by class name. When a method gets no context, it falls back to
 * StarNewsSdk.getContext(). Lookup failures are caught, so callers see null, 0, an empty string or
 * false instead of an exception. The channel and SDP app id do not query the package and return
 * fixed values.
 */
package com.teltetec.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.AppConstants;

import org.json.JSONObject;

public class PackageUtils2 {

    /**
     * Flags 0 ask only for the basic fields, such as versionCode and versionName.
     */
    private static PackageInfo getCurrentPackageInfo(Context context) {
        // Return package info for current process.
        return queryPackageInfo(context, 0);
    }

    private static PackageInfo queryPackageInfo(Context context, int flags) {

        // A null context is replaced by the SDK context. If that is also null, the resulting
        // exception is caught below and null is returned.
        if (context == null) {
            context = StarNewsSdk.getContext();
        }

        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            // Ignore exceptions.
        }
        return null;
    }


    /**
     * Get client's channel number.
     *
     * @param context context
     * @return channel
     */

    public static String getChannel(Context context) {
        // The context is ignored; the channel is whatever AppConstants.userAgent holds.
        return AppConstants.userAgent;
    }

    public static int getVersionCode() {
        // Gives 0 when the package info cannot be read.
        PackageInfo packageInfo = getCurrentPackageInfo(StarNewsSdk.getContext().getApplicationContext());
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        return 0;
    }

    /**
     * Get client SDP app ID.
     *
     * @param context context
     * @return SDP app ID
     */
    public static String getSdpAppId(Context context) {
        // Always returns the same literal, whatever the context.
        return "YOUR_SDP_APP_ID";
    }
    public static String getPackageVersionJson(Context context, String pkg) {

        // A null context or an empty package name gives an empty string rather than JSON.
        if (context == null || TextUtils.isEmpty(pkg)) {
            return "";
        }

        PackageInfo packageInfo;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(pkg, 0);
            JSONObject json = new JSONObject();
            // The result looks like {"versionCode":..., "versionName":...}. A package that is not
            // installed throws NameNotFoundException, which falls through to the empty string.
            json.put("versionCode", packageInfo.versionCode);
            json.put("versionName", packageInfo.versionName);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
    public static String getVersionName() {
        PackageInfo packageInfo = getCurrentPackageInfo(StarNewsSdk.getContext().getApplicationContext());
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    /**
     * Get current app's package name from its context.
     *
     * @param context context
     * @return app's package name
     */
    public static String getPackageName(Context context) {
        // The package name is read back through PackageManager rather than returned directly. A
        // failed lookup, or a null fallback context causing a RuntimeException, gives an empty
        // string.
        context = context == null ? StarNewsSdk.getContext() : context;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Check if package is installed on device.
     *
     * @param packageName app package name
     * @return yes: true
     * no: false
     */
    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws for a package that is not installed, which leaves packageInfo
            // null and so returns false.
            packageInfo = StarNewsSdk.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageInfo != null
                ? true : false;
    }

    /**
     * 根据URI打开网页
     *
     * @param uri URI
     * @return yes: true
     * no: false
     */
    public static boolean openUri(String uri, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
            // not an Activity. A null uri or context, or no app able to view the URI, ends in the
            // catch and returns false.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Start activity by class name.
     *
     * @return yes: true
     * no: false
     */
    public static boolean startActivityByClassName(String packageName, String className) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(packageName, className);
            // The activity is started from the SDK context, so the caller needs no context of its
            // own. A missing component throws and returns false.
            StarNewsSdk.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
