/*
 * Uncaught-exception handler that runs two patch-recovery checks before passing each crash to the
 * handler that was the default when it was built. The first counts, per patch version in shared
 * preferences, crashes that occur within ten seconds of application start and cleans the patch on
 * the third. The second walks the cause chain for Xposed and, on one specific IllegalAccessError,
 * kills other processes, then cleans and disables the patch. Both checks do nothing unless a
 * Tinker application-like object exists with an application and the patch loaded successfully.
 */
package com.galdetix.magician.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.galdetix.magician.entry.ApplicationLike;
import com.galdetix.magician.loader.api.MagicianLog;
import com.galdetix.magician.loader.api.MagicianConfig;
import com.galdetix.magician.loader.api.EventReporter2;
import com.galdetix.magician.loader.shareutil.SharePatchFileUtil;
import com.galdetix.magician.loader.shareutil.ShareTinkerInternals;
import com.galdetix.magician.tinker.TinkerApplicationHelper;
import com.galdetix.magician.tinker.TinkerInstaller;

public class FastUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Whatever default handler was installed when this object was constructed, so it must be
     * created before being set as the default; every crash ends by delegating to it.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public FastUncaughtExceptionHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * 处理快速crash。
     * 启动后 10 秒内快速crash达到3次，则清除补丁。
     */
    private boolean handleFastCrash(Throwable ex) {
        //clean tinker if patch has fast crash three Times, we just clean the patch!
        ApplicationLike tinkerApplicationLike = TinkerInstaller.getTinkerApplicationLike();
        if (tinkerApplicationLike == null || tinkerApplicationLike.getApplication() == null) {
            return false;
        }
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(tinkerApplicationLike)) {
            return false;
        }
        // Milliseconds since the application-like recorded its start, both taken on the
        // elapsedRealtime clock, so wall-clock changes do not affect it.
        final long appLaunchTime = SystemClock.elapsedRealtime() - tinkerApplicationLike.getApplicationStartElapsedTime();
        // 10 seconds and 3Times
        if (appLaunchTime < 10000L) {
            String currentVersion = TinkerApplicationHelper.getCurrentVersion(tinkerApplicationLike);
            if (TextUtils.isEmpty(currentVersion)) {
                return false;
            }
            EventReporter2.reportError("FastUncaughtExceptionHandler", ex);
            SharedPreferences sp = tinkerApplicationLike.getApplication()
                    .getSharedPreferences("tinker_share_config", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            // The count is keyed by patch version string, so a new patch version starts again from
            // 0. Example: stored 1, this crash makes 2, which is below 3 and is written back; the
            // next early crash makes 3 and cleans the patch instead.
            int estimatedTinkerReportTimes = sp.getInt(currentVersion, 0) + 1;
            if (estimatedTinkerReportTimes >= 3) {
                //report exception

                EventReporter2.reportEvent(MagicianConfig.STATISTIC_EVENT_ID, "magician_crash_max");
                EventReporter2.reportAction("crash",
                        null, "max");


                TinkerApplicationHelper.cleanPatch(tinkerApplicationLike);
                MagicianLog.e("Magician.FastUncaughtExHandler", "tinker has fast crash more than %d, we just clean patch!", estimatedTinkerReportTimes);
                return true;
            } else {
                // commit() writes synchronously because the process is about to die, so the
                // increment is stored before it does.
                sp.edit().putInt(currentVersion, estimatedTinkerReportTimes).commit();
                MagicianLog.e("Magician.FastUncaughtExHandler", "tinker has fast crash %d times", estimatedTinkerReportTimes);
            }
        }
        return false;
    }

    /**
     * 处理tinker装载后存在xposed的crash
     */
    private void handleXposedCrash(Throwable ex) {
        ApplicationLike tinkerApplicationLike = TinkerInstaller.getTinkerApplicationLike();
        if (tinkerApplicationLike == null || tinkerApplicationLike.getApplication() == null) {
            return;
        }
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(tinkerApplicationLike)) {
            return;
        }

        boolean hasXposed = false;

        // 沿着异常栈向上查找至原始异常
        Throwable origEx = ex;
        // Walks ex and then each getCause in turn; once any link shows Xposed, hasXposed stays
        // true and later causes are checked for the IllegalAccessError, while each earlier link
        // without Xposed writes the full stack trace of ex to the error log if error logging is
        // enabled.
        while (origEx != null) {
            if (!hasXposed) {
                hasXposed = SharePatchFileUtil.isXposedExists(origEx);
            }

            if (hasXposed) {
                if (origEx instanceof IllegalAccessError &&
                        origEx.getMessage().contains("Class ref in pre-verified class resolved to unexpected implementation")) {
                    MagicianLog.writeErrorLog(tinkerApplicationLike.getApplication(), "Magician.FastUncaughtExHandler",
                            "load_patch_xposed_crash " + "Error info:\r\n" + Log.getStackTraceString(ex));
                    MagicianLog.e("Magician.FastUncaughtExHandler", "have xposed: just clean tinker");

                    ShareTinkerInternals.killAllOtherProcess(tinkerApplicationLike.getApplication());

                    TinkerApplicationHelper.cleanPatch(tinkerApplicationLike);

                    ShareTinkerInternals.setTinkerDisableWithSharedPreferences(tinkerApplicationLike.getApplication());
                    try {
                        // Pauses three seconds after the clean and disable steps, before control
                        // returns and the default handler runs.
                        Thread.sleep(3000);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } else if (MagicianConfig.getInstance().isErrorLogEnabled()) {
                MagicianLog.writeErrorLog(tinkerApplicationLike.getApplication(), "Magician.FastUncaughtExHandler",
                        "UnCaught error occurred(after install):\r\n" + Log.getStackTraceString(ex));
            }
            origEx = origEx.getCause();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        if (ex == null) {
            return;
        }
        MagicianLog.e("Magician.FastUncaughtExHandler", "uncaughtException:" + ex.getMessage());

        // 再针对不同的情况执行不同的策略
        handleFastCrash(ex);
        // Both checks run on every crash; the result of handleFastCrash does not stop the Xposed
        // check or the hand-off below.
        handleXposedCrash(ex);

        defaultHandler.uncaughtException(t, ex);
    }
}
