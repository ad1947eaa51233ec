/*
 * Declares the lifecycle, selection, deletion, event and install or uninstall callbacks that a
 * presenter of the APK list must handle, with non-null items and string identifiers.
 */
package com.melrevik.ui.manager.presenter;

import android.support.annotation.NonNull;

import com.melrevik.ui.manager.model.ApkItem;

public interface IApkPresenter {
    void onCreate();
    void onCreateView();
    void onDestroy();
    void onStop();
    void onBackPressed();
    void onGroupChecked(int groupId);
    void onItemChecked(@NonNull ApkItem item);
    void onItemDeleted(@NonNull ApkItem item);
    void sendEvent(@NonNull String eventName);
    void onAppInstall(@NonNull String pkgName);
    void onAppUninstall(@NonNull String pkgName);
}
