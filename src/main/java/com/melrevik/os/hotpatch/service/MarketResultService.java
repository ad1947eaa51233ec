/*
 * Handles the outcome of a patch run. It always stops the patching service process. On success it
 * deletes the raw patch file and decides whether the running process must be restarted to pick up
 * the new version. When a restart is needed, it stores the target version and then either kills
 * the process at once if the app is in the background, or, while the app is in the foreground,
 * waits for a screen-off broadcast through ScreenState and then starts KillSelfActivity. A
 * hot-update notification is shown in the restart case and cancelled by the screen-off path.
 */
package com.melrevik.os.hotpatch.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.melrevik.library.util.EmptyChecker;
import com.melrevik.os.hotpatch.activity.KillSelfActivity;
import com.melrevik.util.ApplicationUtils;
import com.melrevik.util.notificationmanage.AppNotificationManager;
import com.galdetix.magician.loader.api.MagicianLog;
import com.galdetix.magician.loader.shareutil.SharePatchFileUtil;
import com.galdetix.magician.service.AbstractResultService;
import com.galdetix.magician.service.PatchResult;
import com.galdetix.magician.tinker.Tinker;
import com.galdetix.magician.tinker.TinkerLoadResult;
import com.galdetix.magician.util.LaunchUtils;
import com.galdetix.magician.util.TinkerServiceInternals;

import java.io.File;

public class MarketResultService extends AbstractResultService {
    private static final String TAG = "Magician.ResultService";

    public void onPatchResult(PatchResult patchResult) {
        if (patchResult == null) {
            MagicianLog.e(TAG, "MarketResultService received null result!!!!");
            return;
        }
        MagicianLog.i(TAG, "MarketResultService received a result:%s ", patchResult.toString());
        // This runs before the success check, so the patching service process is stopped for
        // failed patches too.
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        if (patchResult.isSuccess) {
            // An empty or null raw path skips deletion, because a File cannot be built from it
            // safely.
            if (!TextUtils.isEmpty(patchResult.rawPatchFilePath)) {
                deleteRawPatchFileIfNeed(new File(patchResult.rawPatchFilePath));
            }
            // A false result here means the loaded version already equals the patch version.
            // Nothing is restarted, and only the log at the end of this branch runs.
            if (checkIfNeedKill(patchResult)) {
                // The target version is stored before any kill is scheduled, so it is already
                // saved when the process is restarted.
                SharePatchFileUtil.setHotPatchTargetVersion(getApplicationContext(), patchResult.targetVersion);
                if (!ApplicationUtils.isAppForeground()) {
                    MagicianLog.i(TAG, "it is in background, just restart process");
                    restartProcess();
                } else {
                    MagicianLog.i(TAG, "tinker wait screen to restart process");
                    // The ScreenState object is not kept. Its receiver stays alive only through
                    // the context registration made in its constructor.
                    new ScreenState(getApplicationContext(), new ScreenState.IOnScreenOff() {
                        public void onScreenOff() {
                            MarketResultService.this.killInBackground();
                        }
                    });
                }
                AppNotificationManager.getInstance(getApplicationContext()).showHotUpdateNotification();
                return;
            }
            MagicianLog.i(TAG, "I have already install the newly patch version!");
        }
    }

    /**
     * Runs from the screen-off callback. It clears notification 16388 and hands the restart to
     * KillSelfActivity, which finishes itself and restarts the main process.
     */
    private void killInBackground() {
        MagicianLog.i(TAG, "app is background now, i can kill quietly");
        AppNotificationManager.getInstance(getApplicationContext()).cancelNotification(16388);
        KillSelfActivity.start(this);
    }

    /**
     * Activities and services are shut down before the process kills its own pid. This path
     * launches no restart itself, unlike KillSelfActivity.
     */
    private void restartProcess() {
        LaunchUtils.finishActivities();
        LaunchUtils.stopServices();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The file is deleted only when it is non-empty and SharePatchFileUtil accepts it as a legal
     * file. Otherwise it is left untouched.
     */
    public void deleteRawPatchFileIfNeed(File file) {
        if (!EmptyChecker.isEmpty(file) && SharePatchFileUtil.isLegalFile(file)) {
            MagicianLog.w(TAG, "deleteRawPatchFile rawFile path: %s", file.getPath());
            SharePatchFileUtil.safeDeleteFile(file);
        }
    }

    /**
     * Returns true for a null result, when Tinker has not loaded, or when no load result is
     * present. It returns false only when patchVersion is non-null and equals currentVersion. For
     * example, patchVersion "abc" with currentVersion "abc" gives false, while currentVersion
     * "xyz" gives true.
     */
    public boolean checkIfNeedKill(PatchResult patchResult) {
        if (EmptyChecker.isEmpty(patchResult)) {
            return true;
        }
        Tinker instance = Tinker.getInstance();
        if (!instance.isTinkerLoaded()) {
            return true;
        }
        TinkerLoadResult tinkerLoadResultIfPresent = instance.getTinkerLoadResultIfPresent();
        if (tinkerLoadResultIfPresent != null) {
            return !(patchResult.patchVersion != null && patchResult.patchVersion.equals(tinkerLoadResultIfPresent.currentVersion));
        }
        return true;
    }

    /**
     * A one-shot listener that registers a receiver for screen-off and calls the callback once.
     */
    private static class ScreenState {

        interface IOnScreenOff {
            void onScreenOff();
        }

        ScreenState(Context context, final IOnScreenOff iOnScreenOff) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    String action;
                    // A null intent is mapped to an empty action, so the equals check below fails
                    // without throwing.
                    if (intent == null) {
                        action = "";
                    } else {
                        action = intent.getAction();
                    }
                    MagicianLog.i(MarketResultService.TAG, "ScreenReceiver action [%s] ", action);
                    if ("android.intent.action.SCREEN_OFF".equals(action) && iOnScreenOff != null) {
                        iOnScreenOff.onScreenOff();
                    }
                    // The receiver removes itself after the first broadcast it sees, whatever the
                    // action, so the callback fires at most once.
                    context.unregisterReceiver(this);
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            context.registerReceiver(receiver, intentFilter);
        }
    }
}
