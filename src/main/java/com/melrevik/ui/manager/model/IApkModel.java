package com.melrevik.ui.manager.model;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * The APK files found by the last scan, in groups, with the byte counts of the APK management.
 */
public interface IApkModel {

    List<ApkGroup> getApkList();

    List<ApkGroup> getInitialList();

    long getLastScanTime();

    void setScanTime(long time);

    List<String> getPathList();

    void addNewItem(@NonNull ApkItem item);

    long getTotalBytes();

    long getCheckedBytes();

    void addDeleteBytes(long bytes);

    long getDeleteBytes();

    void resetDeleteBytes();

    void checkRepeat(ApkItem item);
}
