/*
 * Finds APK files under up to two cache roots and reports them through ApkScanListener. scan()
 * builds the list of start directories once, then walks each one depth-first with scanPath. At
 * each path the walk asks the listener to filter it and reports it, and for each .apk file it
 * builds an ApkInfo with buildApkInfo and passes the accepted ones to findApk. The shared
 * AtomicBoolean scanning gates the walk: setScanning(true) must come before scan(), and setting it
 * false makes the walk unwind at its next check.
 */
package com.melrevik.ui.dumpclean.scan;

import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadConfig;
import com.melrevik.ui.dumpclean.CleanFilter;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.dumpclean.main.CacheDirHolder;
import com.melrevik.ui.lm.bean.AppInfo;
import com.melrevik.ui.manager.model.ApkInfo;
import com.melrevik.util.NetworkUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * apk扫描工具<br/>
 */
public class ApkScan {

    /**
     * findApkInfo drops files whose path contains this name, the next one or
     * DownloadConfig.DOWNLOAD_DIR, but only when their status is 6 or 7.
     */
    private static final String GAME_BOX_DIR = "/多特游戏盒子/";

    private static final String ZS_DOWNLOAD_DIR = "/2345ZSDownload/";

    /**
     * findApkInfo treats APKs of these packages the same way as files in the directories above.
     */
    private static final String MARKET_PACKAGE = "com.melrevik";
    private static final String DINGZHI_PACKAGE = "com.melrevik.dingzhi";
    private static final String ANDROID_DINGZHI_PACKAGE = "com.androidmarket.dingzhi";
    private static final String CHENXIANG_PACKAGE = "com.market.chenxiang";

    /**
     * In buildApkInfo, a file of a package that is not installed gets status 5 when it is older
     * than this and status 6 otherwise.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private ApkScanListener listener;
    /**
     * Atomic, so a thread other than the scanning one can clear it and the walk sees the change at
     * its next check.
     */
    private AtomicBoolean scanning = new AtomicBoolean(false);

    /**
     * Built on the first scan() call and reused by every later call.
     */
    private ArrayList<ScanTarget> scanTargets;

    public ApkScan() {

    }

    public void scan() {
        try {
            // The targets are collected even when scanning is false, before the flag is checked.
            if (scanTargets == null) {
                scanTargets = collectScanTargets();
            }
            // Without setScanning(true) the method returns here, and onScanEnd is not called.
            if (!scanning.get()) {
                return;
            }

            Iterator<ScanTarget> iterator = scanTargets.iterator();
            while (iterator.hasNext()) {
                ScanTarget scanTarget = iterator.next();
                if (scanTarget == null) {
                    continue;
                }

                String path = scanTarget.path;
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

                File scanDir = new File(path);
                // scanPath returns true only when it found scanning turned off, which ends the
                // loop. A target that simply finishes returns false, and the next target follows.
                if (scanPath(scanDir, scanTarget.priority)) {
                    break;
                }
            }

            // Reached after all targets or after a stop. A Throwable thrown anywhere above goes to
            // the empty catch, and onScanEnd is then skipped.
            if (listener != null) {
                listener.onScanEnd();
            }
        } catch (Throwable t) {
            // no op
        }
    }

    private ArrayList<ScanTarget> collectScanTargets() {
        ArrayList<ScanTarget> targets = new ArrayList<>();

        // The primary root is added before the secondary one, so its targets are scanned first.
        String tencent = CacheDirHolder.getPrimaryDir();
        if (!TextUtils.isEmpty(tencent)) {
            addScanTargets(tencent, targets);
        }

        String otherVendorDir = CacheDirHolder.getSecondaryDir();
        if (!TextUtils.isEmpty(otherVendorDir)) {
            addScanTargets(otherVendorDir, targets);
        }

        return targets;
    }

    private void addScanTargets(String targetPath, ArrayList<ScanTarget> container) {
        File scan = new File(targetPath);
        if (scan == null || !scan.exists()) {
            return;
        }

        if (!scan.isDirectory()) {
            return;
        }

        // The priority becomes the depth limit later passed to CleanFilter.isDeeperThan. For a
        // root with 4 segments, the root gets 4, its android/data and tencent/WeixinWork/filecache
        // targets get 11, and any other subdirectory gets 8.
        int deep = CleanFilter.countPathSegments(scan.getAbsolutePath());
        ScanTarget scanTarget = new ScanTarget();
        scanTarget.path = scan.getAbsolutePath();
        scanTarget.priority = deep;
        // The root is added before its children, so it is walked first; its subdirectories are
        // then walked again under their own targets with larger limits.
        container.add(scanTarget);

        File[] subFiles = scan.listFiles();
        if (subFiles != null && subFiles.length > 0) {
            int subLength = subFiles.length;
            for (int i = 0; i < subLength; i++) {
                File sub = subFiles[i];

                if (sub == null) {
                    continue;
                }

                if (!sub.exists()) {
                    continue;
                }

                if (TextUtils.isEmpty(sub.getName())) {
                    continue;
                }

                if (!sub.isDirectory()) {
                    continue;
                }

                if ("android".equals(sub.getName().toLowerCase())) {
                    ScanTarget cacheScanTarget = new ScanTarget();
                    cacheScanTarget.path = sub.getAbsolutePath() + "/data";
                    cacheScanTarget.priority = deep + 7;
                    container.add(cacheScanTarget);

                } else if ("tencent".equals(sub.getName().toLowerCase())) {
                    ScanTarget cacheScanTarget = new ScanTarget();
                    cacheScanTarget.path = sub.getAbsolutePath() + "/WeixinWork/filecache";
                    cacheScanTarget.priority = deep + 7;
                    container.add(cacheScanTarget);

                } else {
                    ScanTarget cacheScanTarget = new ScanTarget();
                    cacheScanTarget.path = sub.getAbsolutePath();
                    cacheScanTarget.priority = deep + 4;
                    container.add(cacheScanTarget);
                }
            }
        }
    }

    public static class ScanTarget {
        String path;
        int priority;
    }


    /**
     * 深度遍历搜索文件
     */
    private boolean scanPath(File scanFile, int priority) {
        // True means stop everything, and it passes straight up through the recursion to scan().
        if (!scanning.get()) {
            return true;
        }

        // 异常情况
        if (!isScannerEnable(scanFile)) {
            // Null, missing or non-writable entries are skipped without descending into them.
            return false;
        }

        if (listener != null && listener.filter(scanFile.getAbsolutePath())) {
            // A path the listener filters is skipped along with its whole subtree and never
            // reaches onScan.
            return false;
        }

        if (listener != null) {
            listener.onScan(scanFile.getAbsolutePath());
        }

        // 找到文件
        if (isFileExists(scanFile)) {
            String fileName = scanFile.getName();

            String filePath = scanFile.getAbsolutePath();
            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)) {
                return false;
            }

            // The test ignores case, so ".APK" also matches. Files with other extensions are
            // reported through onScan and otherwise ignored.
            if (fileName.toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                ApkInfo info = findApkInfo(filePath);
                if (listener != null && info != null) {
                    listener.findApk(info);
                }
            }
            if (!scanning.get()) {
                return true;
            }
            return false;
        }

        // 目录：继续向下遍历
        if (!scanning.get()) {
            return true;
        }
        // Stops descending once CleanFilter.isDeeperThan reports the directory past the target's
        // limit. It returns false, so sibling entries are still scanned.
        if (CleanFilter.isDeeperThan(scanFile, priority)) {
            return false;
        }
        File[] subFiles = scanFile.listFiles();

        if (subFiles != null && subFiles.length > 0) {
            for (File subFile : subFiles) {
                if (scanPath(subFile, priority)) {
                    return true;
                }
            }
        }
        return false;
    }

    private ApkInfo findApkInfo(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);

        if (!file.exists() || !file.isFile()) {
            return null;
        }

        ApkInfo apkInfo = buildApkInfo(file);
        if (apkInfo == null) {
            return null;
        }

        // Inside the listed directories or for the listed packages, only files with status 6 or 7
        // are dropped. Every other status, and every file elsewhere, is returned.
        if (filePath.contains(GAME_BOX_DIR)
                || filePath.contains(ZS_DOWNLOAD_DIR)
                || filePath.contains(DownloadConfig.DOWNLOAD_DIR)
                || isMarketPackage(apkInfo.packageName)) {
            // 忽略
            if (apkInfo.status != 6
                    && apkInfo.status != 7) {
                return apkInfo;
            }
            return null;
        }

        return apkInfo;
    }

    private boolean isScannerEnable(File file) {
        return file != null && file.exists() && file.canWrite();
    }

    private boolean isFileExists(File file) {
        return file.exists() && file.isFile();
    }

    private boolean isMarketPackage(String packageName) {
        return MARKET_PACKAGE.equals(packageName)
                || ANDROID_DINGZHI_PACKAGE.equals(packageName)
                || DINGZHI_PACKAGE.equals(packageName)
                || CHENXIANG_PACKAGE.equals(packageName);
    }

    public void setListener(ApkScanListener listener) {
        this.listener = listener;
    }

    public void setScanning(boolean scanning) {
        // The previous value is discarded; this acts as a plain set.
        this.scanning.getAndSet(scanning);
    }

    public boolean isScanning() {
        return scanning.get();
    }

    /**
     * Takes size, formatted size, path and modification time from the file, and the rest from the
     * package data parsed by NetworkUtils2.getApkInfo. Public and static, so it also works outside
     * a scan.
     */
    public static ApkInfo buildApkInfo(File file) {
        if (file == null) {
            return null;
        }

        if (!file.exists() || !file.isFile()) {
            return null;
        }

        final String filePath = file.getAbsolutePath();
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        ApkInfo info = new ApkInfo();
        info.size = file.length();
        info.sizeText = FileSizeFormatter.formatSize(info.size);
        info.filePath = filePath;
        info.lastModified = file.lastModified();

        AppInfo appInfo = NetworkUtils2.getApkInfo(ActivityLifecycleManager.getContext(), filePath);
        if (appInfo == null) {
            // When the file can't be parsed, its file name serves as both app name and package
            // name, and status is 3.
            info.appName = file.getName();
            info.packageName = file.getName();
            info.versionCode = 0;
            info.status = 3;
        } else {
            info.appName = appInfo.getAppName();
            info.packageName = appInfo.getPackageName();
            String versionName = appInfo.getVersionName();
            if (!TextUtils.isEmpty(versionName)) {
                // Adds a "v" prefix unless the name already starts with lowercase "v": "1.2"
                // becomes "v1.2", and "v1.2" stays as it is. An empty name leaves versionName
                // unset.
                if (versionName.startsWith("v")) {
                    info.versionName = versionName;
                } else {
                    info.versionName = "v" + versionName;
                }
            }
            info.versionCode = appInfo.getCurVersionCode();

            DataCenter dataCenter = DataCenter.getInstance();
            if (dataCenter.isInstalled(info.packageName)) {
                info.iconUri = UriUtil.parseUriOrNull("app://" + info.packageName);

                InstalledApp installedApp = dataCenter.getInstalledApp(info.packageName);
                int curVersionCode = appInfo.getCurVersionCode();
                // Compares the installed versionCode with the file's: installed 12 against file 10
                // gives 1, equal codes give 2, and installed 9 against file 10 gives 7.
                if (installedApp.versionCode > curVersionCode) {
                    info.status = 1;
                } else if (installedApp.versionCode == curVersionCode) {
                    info.status = 2;
                } else  {
                    info.status = 7;
                }
            } else {
                info.iconUri = UriUtil.parseUriOrNull("apk://" + filePath);
                // A file modified 30 hours ago is past ONE_DAY_MILLIS (86,400,000 ms) and gets 5;
                // one modified 2 hours ago gets 6.
                if (System.currentTimeMillis() - info.lastModified  > ONE_DAY_MILLIS) {
                    info.status = 5;
                } else {
                    info.status = 6;
                }
            }
        }

        return info;
    }

    /**
     * Called on the thread that runs scan(): filter and onScan for each visited path, findApk for
     * each accepted APK, and onScanEnd once when a scan ends normally.
     */
    public interface ApkScanListener {
        /**
         * 扫描沿途回调
         * @param absolutePath 路径
         */
        void onScan(String absolutePath);

        /**
         * 找到apk文件
         * @param info apk文件信息
         */
        void findApk(ApkInfo info);

        /**
         * 扫描结束
         */
        void onScanEnd();

        /**
         * 过滤文件
         * @param filterResult 路径
         * @return 需要是否过滤，true-过滤, false-不过滤
         */
        boolean filter(String filterResult);
    }

}
