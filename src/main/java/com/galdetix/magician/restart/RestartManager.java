package com.galdetix.magician.restart;

import android.content.Context;
import android.text.TextUtils;

import com.galdetix.magician.loader.api.MagicianLog;
import com.galdetix.magician.loader.shareutil.SharePatchFileUtil;
import com.galdetix.magician.tinker.Tinker;
import com.galdetix.magician.tinker.TinkerLoadResult;
import com.galdetix.magician.util.LaunchUtils;

/**
 * Restarts the app at a quiet moment when a newly installed patch waits to be loaded.
 */
public class RestartManager {
    private static final String TAG = "Magician.RestartManager";
    private static final RestartManager INSTANCE = new RestartManager();

    public static RestartManager getInstance() {
        return INSTANCE;
    }

    public void requestRestart(Context context, RestartReason reason) {
        if (context == null) {
            return;
        }
        String target = SharePatchFileUtil.getHotPatchTargetVersion(context);
        if (TextUtils.isEmpty(target)) {
            return;
        }
        TinkerLoadResult loaded = Tinker.getInstance().getTinkerLoadResultIfPresent();
        if (loaded != null && target.equals(loaded.currentVersion)) {
            return;
        }
        MagicianLog.i(TAG, "restart for patch %s, reason %s", target, reason);
        // one restart per installed patch
        SharePatchFileUtil.setHotPatchTargetVersion(context, null);
        LaunchUtils.restartMainProcess(context);
    }
}
