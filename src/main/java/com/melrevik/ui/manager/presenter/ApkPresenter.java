package com.melrevik.ui.manager.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.CleanFilter;
import com.melrevik.ui.dumpclean.scan.ApkScan;
import com.melrevik.ui.manager.model.ApkGroup;
import com.melrevik.ui.manager.model.ApkInfo;
import com.melrevik.ui.manager.model.ApkItem;
import com.melrevik.ui.manager.model.ApkModelProvider;
import com.melrevik.ui.manager.model.IApkModel;
import com.melrevik.ui.manager.view.IApkView;
import com.app.cache.ThreadHelper;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Drives the APK management screen: scans the storage for APK files (on a background thread),
 * sorts them into the delete-suggested and keep groups of the shared model, and handles checks,
 * deletions and installs or uninstalls of the apps they hold.
 */
public class ApkPresenter implements IApkPresenter {
    /**
     * Groups from a scan younger than this are shown again without a new scan (as the model keeps
     * them for a minute).
     */
    private static final long RESCAN_INTERVAL_MS = 60 * 1000L;

    private IApkView view;
    private final IApkModel model;
    private final ApkScan apkScan = new ApkScan();

    public ApkPresenter(@NonNull IApkView view) {
        this.view = view;
        this.model = ApkModelProvider.getInstance();
    }

    @Override
    public void onCreate() {
        StatisticReporter.reportEvent("cleanapp_show");
    }

    @Override
    public void onCreateView() {
        List<ApkGroup> groups = model.getApkList();
        boolean recent = System.currentTimeMillis() - model.getLastScanTime() <= RESCAN_INTERVAL_MS;
        if (recent && groups != null && !groups.isEmpty() && model.getTotalBytes() > 0) {
            setCheckable(true);
            view.renderNewData(groups);
            view.refreshHeader(model.getTotalBytes());
            view.refreshBottom(model.getCheckedBytes());
            view.notifyScanOver();
            return;
        }
        startScan();
    }

    private void startScan() {
        view.onScanStart(model.getInitialList());
        setCheckable(false);
        apkScan.setListener(new ApkScan.ApkScanListener() {
            @Override
            public void onScan(final String absolutePath) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.refreshPathView(new File(absolutePath).getName());
                        }
                    }
                });
            }

            @Override
            public void findApk(final ApkInfo info) {
                if (info == null) {
                    return;
                }
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApkItem item = createItem(info);
                        model.checkRepeat(item);
                        model.addNewItem(item);
                        if (view != null) {
                            view.refreshView(info.size, model.getTotalBytes());
                        }
                    }
                });
            }

            @Override
            public void onScanEnd() {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onScanFinished();
                    }
                });
            }

            @Override
            public boolean filter(String path) {
                return false;
            }
        });
        apkScan.setScanning(true);
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                apkScan.scan();
            }
        });
    }

    private void onScanFinished() {
        apkScan.setScanning(false);
        model.setScanTime(System.currentTimeMillis());
        setCheckable(true);
        if (view == null) {
            return;
        }
        view.renderNewData(model.getApkList());
        view.refreshHeader(model.getTotalBytes());
        view.refreshBottom(model.getCheckedBytes());
        view.notifyScanOver();
    }

    /**
     * Old, installed and broken APKs are suggested for deletion (checked); APKs of apps not
     * installed or newer than the installed one are kept.
     */
    private ApkItem createItem(ApkInfo info) {
        ApkItem item = new ApkItem();
        item.appInfo = info;
        switch (info.status) {
            case 1:
                item.type = ApkItem.TYPE_FIRST;
                item.status = 1;
                info.description = getString(R.string.apk_status_old_version);
                break;
            case 2:
                item.type = ApkItem.TYPE_FIRST;
                item.status = 1;
                info.description = getString(R.string.apk_status_installed);
                break;
            case 3:
                item.type = ApkItem.TYPE_FIRST;
                item.status = 2;
                info.description = getString(R.string.apk_status_broken);
                break;
            case 5:
                item.type = ApkItem.TYPE_FIRST;
                item.status = 0;
                info.description = getString(R.string.apk_status_not_installed);
                break;
            case 7:
                item.type = ApkItem.TYPE_SECOND;
                item.status = 1;
                info.description = getString(R.string.apk_status_new_version);
                break;
            default:
                item.type = ApkItem.TYPE_SECOND;
                item.status = 0;
                info.description = getString(R.string.apk_status_not_installed);
                break;
        }
        item.checked = item.type == ApkItem.TYPE_FIRST;
        item.selectedByDefault = item.checked;
        return item;
    }

    private static String getString(int resId) {
        return ActivityLifecycleManager.getContext().getString(resId);
    }

    private void setCheckable(boolean checkable) {
        List<ApkGroup> groups = model.getApkList();
        if (groups == null) {
            return;
        }
        for (ApkGroup group : groups) {
            if (group != null) {
                group.checkable = checkable;
            }
        }
    }

    @Override
    public void onDestroy() {
        apkScan.setScanning(false);
        view = null;
    }

    @Override
    public void onStop() {
        if (apkScan.isScanning()) {
            apkScan.setScanning(false);
        }
    }

    @Override
    public void onBackPressed() {
        apkScan.setScanning(false);
    }

    /**
     * Checks or unchecks the whole group of the given type.
     */
    @Override
    public void onGroupChecked(int groupId) {
        ApkGroup group = findGroup(groupId);
        if (group == null) {
            return;
        }
        group.selected = !group.selected;
        for (ApkItem item : group.getItemList()) {
            item.checked = group.selected;
        }
        group.checkedBytes = group.selected ? group.totalBytes : 0L;
        refreshChecks();
    }

    @Override
    public void onItemChecked(@NonNull ApkItem item) {
        ApkGroup group = findGroup(item.groupId);
        item.checked = !item.checked;
        if (group != null && item.appInfo != null) {
            group.checkedBytes += item.checked ? item.appInfo.size : -item.appInfo.size;
            boolean all = true;
            for (ApkItem other : group.getItemList()) {
                if (!other.checked) {
                    all = false;
                    break;
                }
            }
            group.selected = all;
        }
        refreshChecks();
    }

    private void refreshChecks() {
        if (view == null) {
            return;
        }
        view.refreshGroup();
        view.refreshListView();
        view.refreshBottom(model.getCheckedBytes());
    }

    @Override
    public void onItemDeleted(@NonNull ApkItem item) {
        if (item.appInfo == null) {
            return;
        }
        final String path = item.appInfo.filePath;
        if (!TextUtils.isEmpty(path)) {
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    CleanFilter.deleteFileByPath(path);
                }
            });
        }
        model.addDeleteBytes(item.appInfo.size);
        Iterator<ApkGroup> iterator = model.getApkList().iterator();
        while (iterator.hasNext()) {
            ApkGroup group = iterator.next();
            if (group != null && group.type == item.groupId) {
                group.removeItem(item);
                if (group.getItemList().isEmpty()) {
                    iterator.remove();
                }
                break;
            }
        }
        if (view == null) {
            return;
        }
        view.renderNewData(model.getApkList());
        view.refreshHeader(model.getTotalBytes());
        view.refreshBottom(model.getCheckedBytes());
        if (model.getApkList().isEmpty()) {
            view.notifyCleanOver();
        }
    }

    @Override
    public void sendEvent(@NonNull String eventName) {
        StatisticReporter.reportEvent(eventName);
    }

    /**
     * APKs of the installed package now offer launch instead of install.
     */
    @Override
    public void onAppInstall(@NonNull String pkgName) {
        updateInstallState(pkgName, 1);
    }

    @Override
    public void onAppUninstall(@NonNull String pkgName) {
        updateInstallState(pkgName, 0);
    }

    private void updateInstallState(String pkgName, int status) {
        List<ApkGroup> groups = model.getApkList();
        if (groups == null) {
            return;
        }
        for (ApkGroup group : groups) {
            if (group == null) {
                continue;
            }
            for (ApkItem item : group.getItemList()) {
                // Broken files (state 2) stay delete-only.
                if (item.appInfo != null && pkgName.equals(item.appInfo.packageName) && item.status != 2) {
                    item.status = status;
                }
            }
        }
        if (view != null) {
            view.refreshListView();
        }
    }

    private ApkGroup findGroup(int groupId) {
        List<ApkGroup> groups = model.getApkList();
        if (groups == null) {
            return null;
        }
        for (ApkGroup group : groups) {
            if (group != null && group.type == groupId) {
                return group;
            }
        }
        return null;
    }
}
