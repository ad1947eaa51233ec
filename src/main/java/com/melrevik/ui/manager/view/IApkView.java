package com.melrevik.ui.manager.view;

import android.support.annotation.NonNull;

import com.melrevik.ui.manager.model.ApkGroup;

import java.util.List;

/**
 * The APK management screen as ApkPresenter drives it: scan progress, sizes and the groups.
 */
public interface IApkView {

    void onScanStart(List<ApkGroup> groups);

    void refreshView(long latestFileSize, long totalSize);

    void refreshHeader(long bytes);

    void refreshBottom(long totalSize);

    void refreshPathView(@NonNull String appName);

    void refreshGroup();

    void refreshListView();

    void notifyScanOver();

    void notifyCleanOver();

    void renderNewData(@NonNull List<ApkGroup> apkGroups);
}
