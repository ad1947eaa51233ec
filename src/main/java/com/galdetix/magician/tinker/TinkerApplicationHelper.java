package com.galdetix.magician.tinker;

import android.content.Intent;

import com.galdetix.magician.entry.ApplicationLike;
import com.galdetix.magician.loader.api.MagicianLog;
import com.galdetix.magician.loader.shareutil.SharePatchFileUtil;

/**
 * Reads the loader's result of this start from the ApplicationLike.
 */
public class TinkerApplicationHelper {
    private static final String TAG = "Magician.AppHelper";
    /** Extras of the loader's result intent. */
    public static final String INTENT_PATCH_LOAD_SUCCESS = "intent_patch_load_success";
    public static final String INTENT_PATCH_VERSION = "intent_patch_version";

    public static boolean isTinkerLoadSuccess(ApplicationLike applicationLike) {
        Intent result = applicationLike == null ? null : applicationLike.getTinkerResultIntent();
        return result != null && result.getBooleanExtra(INTENT_PATCH_LOAD_SUCCESS, false);
    }

    /** Version of the loaded patch, null when none was loaded. */
    public static String getCurrentVersion(ApplicationLike applicationLike) {
        if (!isTinkerLoadSuccess(applicationLike)) {
            return null;
        }
        return applicationLike.getTinkerResultIntent().getStringExtra(INTENT_PATCH_VERSION);
    }

    /** Deletes the installed patches; the next start runs the app as shipped. */
    public static void cleanPatch(ApplicationLike applicationLike) {
        if (applicationLike == null || applicationLike.getApplication() == null) {
            return;
        }
        MagicianLog.w(TAG, "cleanPatch");
        SharePatchFileUtil.deleteDir(SharePatchFileUtil.getPatchDirectory(applicationLike.getApplication()));
    }
}
