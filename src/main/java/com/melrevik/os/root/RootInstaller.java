/*
 * Installs an APK through a shell, by default the root shell from ShellSupervisor, and turns pm's
 * text output into an int code. installApk checks the file, loosens permissions on it and its
 * directory with chmod, and builds a pm install command that differs before and from Android N. It
 * then runs the command and scans the output for known INSTALL_FAILED or INSTALL_PARSE_FAILED
 * markers. Success is 1; every failure is a negative constant; ERR_UNKNOWN covers null or
 * unmatched output.
 */
package com.melrevik.os.root;

import android.os.Build;
import android.text.TextUtils;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.root.execption.NoAuthorizationException;
import com.melrevik.util.ErrorLogger;
import com.melrevik.util.shell.Shell;
import com.app.cache.Logger3;

import java.io.File;

public class RootInstaller {

    /**
     * The only positive result. Callers can treat any value other than 1 as failure.
     */
    public static final int INSTALL_SUCCESS = 1;

    public static final int ERR_ALREADY_EXISTS = -1; // exist

    public static final int ERR_INVALID_APK = -2;

    public static final int ERR_INVALID_URI = -3;

    public static final int ERR_INSUFFICIENT_STORAGE = -4;

    public static final int ERR_DUPLICATE_PACKAGE = -5;

    public static final int ERR_NO_SHARED_USER = -6;

    public static final int ERR_UPDATE_INCOMPATIBLE = -7;

    public static final int ERR_MISSING_SHARED_LIBRARY = -9;

    public static final int ERR_SHARED_USER_INCOMPATIBLE = -8;

    public static final int ERR_REPLACE_COULDNT_DELETE = -10;

    public static final int ERR_DEXOPT = -11;

    public static final int ERR_CPU_ABI_INCOMPATIBLE = -16;

    public static final int ERR_CONFLICTING_PROVIDER = -13;

    public static final int ERR_OLDER_SDK = -12;

    public static final int ERR_NEWER_SDK = -14;

    public static final int ERR_TEST_ONLY = -15;

    public static final int ERR_CONTAINER_ERROR = -18;

    public static final int ERR_MISSING_FEATURE = -17;

    public static final int ERR_INVALID_INSTALL_LOCATION = -19;

    public static final int ERR_MEDIA_UNAVAILABLE = -20;

    public static final int ERR_VERIFICATION_TIMEOUT = -21;

    public static final int ERR_VERIFICATION_FAILURE = -22;

    public static final int ERR_PACKAGE_CHANGED = -23;

    public static final int ERR_UID_CHANGED = -24;

    public static final int ERR_PARSE_UNEXPECTED_EXCEPTION = -102;

    public static final int ERR_PARSE_NO_CERTIFICATES = -103;

    public static final int ERR_PARSE_INCONSISTENT_CERTIFICATES = -104;

    public static final int ERR_PARSE_BAD_SHARED_USER_ID = -107;

    public static final int ERR_PARSE_BAD_PACKAGE_NAME = -106;

    public static final int ERR_PARSE_MANIFEST_MALFORMED = -108;
    public static final int ERR_PARSE_MANIFEST_EMPTY = -109;
    public static final int ERR_INTERNAL_ERROR = -110;
    /**
     * Returned for a null shell result and for output matching no known marker.
     */
    public static final int ERR_UNKNOWN = -1000000;

    public static final int ERR_PARSE_CERTIFICATE_ENCODING = -105;

    public static final int ERR_PARSE_NOT_APK = -100;

    public static final int ERR_PARSE_BAD_MANIFEST = -101;
    private static final String TAG = "";


    /**
     * Uses the default root shell, which may throw NoAuthorizationException if root is
     * unavailable.
     */
    public static int installApk(String apkPath) throws NoAuthorizationException {
        return installApk(apkPath, (Shell) null);
    }

    /**
     * Passes an empty versionLmt, so TextUtils.isEmpty skips the option step.
     */
    public static int installApk(String apkPath, Shell shell) throws NoAuthorizationException {
        return installApk(apkPath, "", shell);
    }

    public static int installApk(String apkPath, String versionLmt, Shell shellOwner) throws NoAuthorizationException {
        // An empty or null path returns ERR_INVALID_URI before any process is started.
        if (apkPath == null || apkPath.length() == 0) {
            return ERR_INVALID_URI;
        }


        File file = new File(apkPath);
        // For a missing path, File.length() returns 0, so the first test already rejects it.
        // Directories fail isFile, and an empty file also gives ERR_INVALID_URI.
        if (file.length() <= 0 || !file.exists() || !file.isFile()) {
            return ERR_INVALID_URI;
        }
        try {
            // The parent directory is everything before the last '/', so "/sdcard/dl/app.apk"
            // gives "/sdcard/dl". If the path has no '/', substring(0, -1) throws and both chmod
            // steps are skipped, but the install still continues.
            String[] chmodingLast = {"chmod", "771", file.getPath().substring(0, file.getPath().lastIndexOf("/"))};
            Process p = null;
            // The chmod commands run with this app's own permissions via Runtime.exec, not through
            // the root shell. Waiting for each one before destroy ensures it has finished before
            // the next step.
            p = Runtime.getRuntime().exec(chmodingLast);
            p.waitFor();
            p.destroy();
            String[] chmodingCurApk = {"chmod", "644", file.getPath()};
            p = Runtime.getRuntime().exec(chmodingCurApk);
            p.waitFor();
            p.destroy();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            // A chmod failure is only printed; the install is still attempted.
            e.printStackTrace();
        }

        // Quote the path so the shell treats it as one literal argument
        String escapedApkPath = "'" + apkPath.replace("'", "'\\''") + "'";
        // From Android N on, the command names this app's package as installer and targets user 0.
        // Earlier releases use the plain replace form. Both end with the quoted path.
        String cmd = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                "pm install -i " + ActivityLifecycleManager.getContext().getPackageName() + " --user 0 " + escapedApkPath :
                RootConstants.PM_INSTALL_REPLACE_COMMAND
                        + escapedApkPath;
        if (!TextUtils.isEmpty(versionLmt)) {
            if (versionLmt.equalsIgnoreCase(RootConstants.INSTALL_OPTION_FIRST)) {
                cmd = cmd + RootConstants.INSTALL_OPTION_FIRST;
            } else if (versionLmt.equalsIgnoreCase(RootConstants.INSTALL_OPTION_SECOND)) {
                cmd = cmd + RootConstants.INSTALL_OPTION_SECOND;
            }
        }
        // Fetched only when the caller gave no shell. Here NoAuthorizationException can leave the
        // method.
        if (shellOwner == null) {
            shellOwner = ShellSupervisor.getInstance().getShell();
        }
        String result = shellOwner.execute(cmd);
        Logger3.d(TAG, "executeSuShell result:" + result);
        // The success check runs first, so any output containing "Success" or "success" counts as
        // installed, even if a failure marker also appears.
        if (result != null && (result.contains("Success") || result.contains("success"))) {
            return INSTALL_SUCCESS;
        } else if (result == null) {
            return ERR_UNKNOWN;
        } else if (result.contains("INSTALL_FAILED_ALREADY_EXISTS")) {
            return ERR_ALREADY_EXISTS;
        } else if (result
                .contains("INSTALL_FAILED_INVALID_APK")) {
            return ERR_INVALID_APK;
        } else if (result
                .contains("INSTALL_FAILED_INVALID_URI")) {
            return ERR_INVALID_URI;
        } else if (result
                .contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
            return ERR_INSUFFICIENT_STORAGE;
        } else if (result
                .contains("INSTALL_FAILED_DUPLICATE_PACKAGE")) {
            return ERR_DUPLICATE_PACKAGE;
        } else if (result
                .contains("INSTALL_FAILED_NO_SHARED_USER")) {
            return ERR_NO_SHARED_USER;
        } else if (result
                .contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE")) {
            return ERR_UPDATE_INCOMPATIBLE;
        } else if (result
                .contains("INSTALL_FAILED_SHARED_USER_INCOMPATIBLE")) {
            return ERR_SHARED_USER_INCOMPATIBLE;
        } else if (result
                .contains("INSTALL_FAILED_MISSING_SHARED_LIBRARY")) {
            return ERR_MISSING_SHARED_LIBRARY;
        } else if (result
                .contains("INSTALL_FAILED_REPLACE_COULDNT_DELETE")) {
            return ERR_REPLACE_COULDNT_DELETE;
        } else if (result.contains("INSTALL_FAILED_DEXOPT")) {
            return ERR_DEXOPT;
        } else if (result
                .contains("INSTALL_FAILED_OLDER_SDK")) {
            return ERR_OLDER_SDK;
        } else if (result
                .contains("INSTALL_FAILED_CONFLICTING_PROVIDER")) {
            return ERR_CONFLICTING_PROVIDER;
        } else if (result
                .contains("INSTALL_FAILED_NEWER_SDK")) {
            return ERR_NEWER_SDK;
        } else if (result
                .contains("INSTALL_FAILED_TEST_ONLY")) {
            return ERR_TEST_ONLY;
        } else if (result
                .contains("INSTALL_FAILED_CPU_ABI_INCOMPATIBLE")) {
            return ERR_CPU_ABI_INCOMPATIBLE;
        } else if (result
                .contains("INSTALL_FAILED_MISSING_FEATURE")) {
            return ERR_MISSING_FEATURE;
        } else if (result
                .contains("INSTALL_FAILED_CONTAINER_ERROR")) {
            return ERR_CONTAINER_ERROR;
        } else if (result
                .contains("INSTALL_FAILED_INVALID_INSTALL_LOCATION")) {
            return ERR_INVALID_INSTALL_LOCATION;
        } else if (result
                .contains("INSTALL_FAILED_MEDIA_UNAVAILABLE")) {
            return ERR_MEDIA_UNAVAILABLE;
        } else if (result
                .contains("INSTALL_FAILED_VERIFICATION_TIMEOUT")) {
            return ERR_VERIFICATION_TIMEOUT;
        } else if (result
                .contains("INSTALL_FAILED_VERIFICATION_FAILURE")) {
            return ERR_VERIFICATION_FAILURE;
        } else if (result
                .contains("INSTALL_FAILED_PACKAGE_CHANGED")) {
            return ERR_PACKAGE_CHANGED;
        } else if (result
                .contains("INSTALL_FAILED_UID_CHANGED")) {
            return ERR_UID_CHANGED;
        } else if (result
                .contains("INSTALL_PARSE_FAILED_NOT_APK")) {
            return ERR_PARSE_NOT_APK;
        } else if (result
                .contains("INSTALL_PARSE_FAILED_BAD_MANIFEST")) {
            return ERR_PARSE_BAD_MANIFEST;
        } else if (result
                .contains("INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION")) {
            return ERR_PARSE_UNEXPECTED_EXCEPTION;
        } else if (result
                .contains("INSTALL_PARSE_FAILED_NO_CERTIFICATES")) {
            return ERR_PARSE_NO_CERTIFICATES;
        } else if (result
                .contains("INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES")) {
            return ERR_PARSE_INCONSISTENT_CERTIFICATES;
        } else if (result
                .contains("INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING")) {
            return ERR_PARSE_CERTIFICATE_ENCODING;
        } else if (result
                .contains("INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME")) {
            return ERR_PARSE_BAD_PACKAGE_NAME;
        } else if (result
                .contains("INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID")) {
            return ERR_PARSE_BAD_SHARED_USER_ID;
        } else if (result
                .contains("INSTALL_PARSE_FAILED_MANIFEST_MALFORMED")) {
            return ERR_PARSE_MANIFEST_MALFORMED;
        } else if (result.contains("INSTALL_PARSE_FAILED_MANIFEST_EMPTY")) {
            return ERR_PARSE_MANIFEST_EMPTY;
        } else if (result.contains("INSTALL_FAILED_INTERNAL_ERROR")) {
            return ERR_INTERNAL_ERROR;
        } else {
            // Unmatched output is logged as-is before being reported as ERR_UNKNOWN.
            ErrorLogger.log(String.valueOf(result));
            return ERR_UNKNOWN;
        }
    }

    private static boolean isJellyBean42() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
