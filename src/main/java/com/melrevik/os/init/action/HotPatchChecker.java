/*
 * Asks HotPatchManager whether a hot patch exists for the current channel, downloads and installs
 * it when the check reports one as available, and records its version. Control passes through
 * nested callbacks: a check result leads to applyHotPatch, and a downloaded file leads to
 * installation. The failed, unavailable, exception and installed paths all end by calling the
 * listener's onFinish.
 */
package com.melrevik.os.init.action;

import com.melrevik.library.util.interfaces.TaskFinishListener;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.util.AppUtil;
import com.galdetix.magician.api.upgrade.HotCheckBean;
import com.galdetix.magician.api.upgrade.HotPatchManager;
import com.app.cache.ChannelHelper;

import java.io.File;

public class HotPatchChecker {
    private static final String TAG = "Magician.HotPatch";
    private static HotPatchChecker instance;

    /**
     * Creates the single instance on first use and takes the class lock only while the instance is
     * still null.
     */
    public static HotPatchChecker getInstance() {
        if (instance == null) {
            synchronized (HotPatchChecker.class) {
                if (instance == null) {
                    instance = new HotPatchChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 检查热修复包
     */
    public void checkHotPatch(final TaskFinishListener taskFinishListener) {
        try {
        	// The onFinish of this callback does nothing, so the listener is called only from
        	// onFail or through the apply path.
        	HotPatchManager.requestAndCheckPatch(ChannelHelper.getChannel(),"fc27b88e55692dc618c6f12a68f18cab", new HotPatchManager.HotPatchCallback<HotCheckBean>() {
                @Override
                public void onStart() {
                    StatisticReporter.reportEvent("magician_start_request_hotpatch");
                }

                @Override
                public void onSuccess(HotCheckBean result) {
                    applyPatch(result);
                }

                @Override
                public void onFail(int failType, int errCode) {
                    notifyFinish(taskFinishListener);
                }

                @Override
                public void onFinish() {

                }

                private void applyPatch(final HotCheckBean hotCheckBean) {
                    // Any Throwable while handling the result still finishes the task, so the
                    // caller is not left waiting.
                    try {
                        applyHotPatch(taskFinishListener, hotCheckBean);
                    } catch (Throwable ignored) {
                        //屏蔽热修复过程中可能出现的异常
                        notifyFinish(taskFinishListener);
                    }
                }
            }, true, false);
        } catch (Throwable ignored) {
            //插件出现异常时仍回调任务完成
            notifyFinish(taskFinishListener);
        }
    }

    private void notifyFinish(TaskFinishListener taskFinishListener) {
        if (taskFinishListener != null) {
            taskFinishListener.onFinish();
        }
    }

    private void applyHotPatch(final TaskFinishListener taskFinishListener, final HotCheckBean hotCheckBean) {
        // When the result is null or not available nothing is downloaded and the listener is
        // called at once.
        if (hotCheckBean != null && hotCheckBean.isAvailable()) {
            /**
             * 这个是请求成功而不是有热修复包
             */
            StatisticReporter.reportEvent("magician_request_hotpatch_success");
            // The version is saved once the check succeeds and before the download, so it stays
            // recorded even if the download or install later fails.
            saveHotVersion(hotCheckBean.data.hot_version_code);
            HotPatchManager.downloadHotPatch(hotCheckBean.data, new HotPatchManager.HotPatchCallback<File>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File result) {
                    installDownloadedPatch(result);
                }

                @Override
                public void onFail(int failType, int errCode) {
                    notifyFinish(taskFinishListener);
                }

                @Override
                public void onFinish() {
                }

                // The listener is called after the install attempt whether or not it threw.
                private void installDownloadedPatch(File patchFile) {
                    try {
                        HotPatchManager.installPatch(patchFile, hotCheckBean.data);
                    } catch (Throwable ignored) {
                        //屏蔽安装热修复包时可能出现的异常
                    }
                    notifyFinish(taskFinishListener);
                }

            });
        } else {
            notifyFinish(taskFinishListener);
        }
    }

    private void saveHotVersion(String hot_version_code) {
        try {
            // A non-numeric string or a value of zero or below stores nothing; "12" stores 12,
            // while "0" or "v12" is ignored.
            int version_code = Integer.parseInt(hot_version_code);
            if (version_code > 0) {
                AppUtil.setHotPatchVersion(ActivityLifecycleManager.getContext(), version_code);
            }
        } catch (Throwable ignored) {
        }
    }
}
