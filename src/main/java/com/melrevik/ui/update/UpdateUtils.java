package com.melrevik.ui.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.App;
import com.melrevik.data.model.SelfUpgradeModel;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.init.action.AppsUpdate;
import com.melrevik.ui.update.model.SelfUpdateEvent;
import com.melrevik.util.AppUtil;
import com.melrevik.util.ToastUtil;
import com.upgrade2345.upgradecore.manager.UpgradeManager;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Checks for app updates and for a new version of this app (self upgrade). The last self-upgrade
 * answer is kept in memory for the cards and the desktop window.
 */
public class UpdateUtils {

    /** Set for the background update service's check; its self-upgrade check takes and clears it. */
    public static boolean isAutoUpdate = false;

    private static UpdateUtils instance;

    private SelfUpgradeModel selfUpgradeModel;

    public interface SelfUpgradeCallback {
        void onResponse(App app);

        void onError(int code, String msg);

        void onSuccess(int code);
    }

    public static synchronized UpdateUtils getInstance() {
        if (instance == null) {
            instance = new UpdateUtils();
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    public SelfUpgradeModel getSelfUpgradeModel() {
        return selfUpgradeModel;
    }

    /**
     * Checks the installed apps for updates (the self upgrade is part of it). A manual check tells
     * the user the result.
     */
    public void checkUpdate(final boolean manual) {
        AppsUpdate.checkUpdate(new AppsUpdate.UpdateCallback() {
            @Override
            public void onComplete() {
                if (manual) {
                    ToastUtil.show(selfUpgradeModel != null && selfUpgradeModel.app != null
                            ? "发现新版本" : "已是最新版本");
                    if (selfUpgradeModel != null && selfUpgradeModel.app != null) {
                        showUpgradeDialog(selfUpgradeModel);
                    }
                }
            }

            @Override
            public void onError() {
                DataCenter.getInstance().refresh(-1);
                if (manual) {
                    ToastUtil.show("检查更新失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Asks the server whether a newer version of this app exists. onResponse gets the new
     * version's app, or null when this one is the newest.
     */
    public void checkSelfUpgrade(boolean force, final SelfUpgradeCallback callback) {
        Context context = ActivityLifecycleManager.getContext();
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final boolean auto = isAutoUpdate;
        isAutoUpdate = false;
        TempApiProvider.getTempApi().getForceUpdateInfo(versionName, versionCode)
                .enqueue(new Callback<Response<SelfUpgradeModel>>() {
                    @Override
                    public void onResponse(Call<Response<SelfUpgradeModel>> call,
                                           Response<SelfUpgradeModel> response) {
                        if (response == null) {
                            selfUpgradeModel = null;
                            if (callback != null) callback.onError(-1, "empty response");
                            return;
                        }
                        SelfUpgradeModel model = response.getData();
                        selfUpgradeModel = (model != null && model.app != null) ? model : null;
                        if (selfUpgradeModel != null) {
                            EventBus.getDefault().post(new SelfUpdateEvent(1));
                            // a check of the background update service offers it on the desktop
                            if (auto && selfUpgradeModel.desktopWindowSwitch()
                                    && AppUtil.canShowUpgradeDesktopWindow(selfUpgradeModel.popWindowIntervalTime)) {
                                UpgradeDesktopWindowActivity.start(ActivityLifecycleManager.getContext(),
                                        selfUpgradeModel.popWindowTitle, selfUpgradeModel.popWindowSubtitle);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(response.getCode());
                            callback.onResponse(selfUpgradeModel != null ? selfUpgradeModel.app : null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<SelfUpgradeModel>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(-1, t != null ? t.getMessage() : "");
                        }
                    }
                });
    }

    /**
     * The upgrade dialog over the screen in front, without the ignore-version control; 立即更新
     * downloads the new version, which installs through SelfUpdateHelper.
     */
    private void showUpgradeDialog(final SelfUpgradeModel model) {
        List<Activity> resumed = ActivityLifecycleManager.getInstance().getResumedActivities();
        if (resumed == null || resumed.isEmpty()) {
            return;
        }
        final Activity activity = resumed.get(resumed.size() - 1);
        UpgradeManager.showUpgradeDialog(activity, "发现新版本 V" + model.app.version, model.content,
                new UpdateDialogMaker(), new EmptyUpgradeCallback() {
                    @Override
                    public void onUpdateDialogDismiss(boolean isCheckBoxChecked, boolean isPositiveClicked, boolean isOnStart) {
                        if (isPositiveClicked) {
                            DownloadManager2.getInstance().startDownload(activity, new App[]{model.app});
                        }
                    }
                });
    }
}
