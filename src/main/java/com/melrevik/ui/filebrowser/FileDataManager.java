package com.melrevik.ui.filebrowser;

import android.content.Context;
import android.os.Environment;

import com.app.cache.FileInfo;
import com.app.cache.ThreadHelper;
import com.melrevik.os.datacenter.DataCenterEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Finds the installation packages (.apk) on the external storage. Observers get 1 while a scan
 * finds files and 2 when it has finished.
 */
public class FileDataManager extends DataCenterEvent {

    public static final int EVENT_SCAN_PROGRESS = 1;
    public static final int EVENT_SCAN_FINISHED = 2;

    private static final int MAX_DEPTH = 8;
    private static final long PROGRESS_INTERVAL_MS = 500;

    private static volatile FileDataManager instance;

    private final ArrayList<FileInfo> apkList = new ArrayList<>();
    private volatile boolean scanning;
    private long lastProgressTime;

    private FileDataManager() {
    }

    public static FileDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FileDataManager.class) {
                if (instance == null) {
                    instance = new FileDataManager();
                }
            }
        }
        return instance;
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * The packages found so far, sorted by method. The list is the manager's own, so removing a
     * deleted file from it keeps the manager up to date.
     */
    public ArrayList<FileInfo> getApkList(FileSortHelper.SortMethod method) {
        synchronized (apkList) {
            Collections.sort(apkList, new FileSortHelper().getComparator(method));
        }
        return apkList;
    }

    /**
     * Scans the external storage again in the background; nothing happens while a scan runs or
     * when the storage is not mounted.
     */
    public void startScan() {
        if (scanning || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        scanning = true;
        synchronized (apkList) {
            apkList.clear();
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    scanDir(Environment.getExternalStorageDirectory(), 0);
                } finally {
                    scanning = false;
                    notifyObservers(EVENT_SCAN_FINISHED);
                }
            }
        });
    }

    private void scanDir(File dir, int depth) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    scanDir(file, depth + 1);
                }
            } else if (name.toLowerCase(Locale.US).endsWith(".apk") && file.length() > 0) {
                FileInfo info = new FileInfo();
                info.fileName = name;
                info.filePath = file.getAbsolutePath();
                info.fileSize = file.length();
                info.modifiedDate = file.lastModified();
                synchronized (apkList) {
                    apkList.add(info);
                }
                long now = System.currentTimeMillis();
                if (now - lastProgressTime >= PROGRESS_INTERVAL_MS) {
                    lastProgressTime = now;
                    notifyObservers(EVENT_SCAN_PROGRESS);
                }
            }
        }
    }
}
