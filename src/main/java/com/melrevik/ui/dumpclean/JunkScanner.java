package com.melrevik.ui.dumpclean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melrevik.ui.dumpclean.scan.BaseGarbageScan;
import com.melrevik.ui.dumpclean.scan.IScanResult;
import com.melrevik.ui.dumpclean.scan.JunkCacheScanner;
import com.melrevik.ui.dumpclean.scan.MemoryBoostScan;
import com.melrevik.ui.dumpclean.scan.ShortVideoJunkScan;
import com.melrevik.ui.dumpclean.scan.SystemCacheScan;
import com.melrevik.ui.dumpclean.scan.UninstallResidueScan;
import com.melrevik.ui.dumpclean.scan.UselessApkScan;
import com.app.cache.ScanResult;
import com.app.cache.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the junk scanners one after another on a background thread: system cache (state 1), app
 * cache (2), useless APKs (3), memory (4), uninstall residue (6) and short video cache (7). Each
 * reports its state and paths to the listener; state 5 is sent when all are done.
 */
public class JunkScanner {
    private static JunkScanner instance;

    private final boolean preview;
    private SQLiteDatabase database;
    private volatile IScanResult scanResultListener;
    private volatile boolean scanEnabled;
    private volatile boolean scanning;

    private final SystemCacheScan systemCacheScan = new SystemCacheScan();
    private final JunkCacheScanner junkCacheScanner = new JunkCacheScanner();
    private final UselessApkScan uselessApkScan = new UselessApkScan();
    private final MemoryBoostScan memoryBoostScan = new MemoryBoostScan();
    private final UninstallResidueScan uninstallResidueScan = new UninstallResidueScan();
    private final ShortVideoJunkScan shortVideoJunkScan = new ShortVideoJunkScan();
    private final List<BaseGarbageScan> scanners = new ArrayList<>();
    private List<ScanResult> scanResults;

    /**
     * The shared scanner; a new one is made after release(). The scanners need no context.
     *
     * @param preview true when scans only count the junk (no clean follows)
     */
    public static synchronized JunkScanner getInstance(Context context, boolean preview) {
        if (instance == null) {
            instance = new JunkScanner(preview);
        }
        return instance;
    }

    private JunkScanner(boolean preview) {
        this.preview = preview;
        scanners.add(systemCacheScan);
        scanners.add(junkCacheScanner);
        scanners.add(uselessApkScan);
        scanners.add(memoryBoostScan);
        scanners.add(uninstallResidueScan);
        scanners.add(shortVideoJunkScan);
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public void setScanResultListener(IScanResult listener) {
        this.scanResultListener = listener;
    }

    /**
     * Turning it off stops a running scan at the scanners' next check.
     */
    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
        for (BaseGarbageScan scanner : scanners) {
            scanner.setKeepRunning(enabled);
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * @param previewOnly true only counts the junk; either value scans when the shared scanner was
     *                    made for preview
     */
    public void startScan(final boolean previewOnly) {
        if (scanning) {
            return;
        }
        scanning = true;
        scanResults = null;
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                IScanResult forward = new IScanResult() {
                    @Override
                    public void scanning(String path) {
                        IScanResult listener = scanResultListener;
                        if (listener != null) {
                            listener.scanning(path);
                        }
                    }

                    @Override
                    public void scanState(int state) {
                        IScanResult listener = scanResultListener;
                        if (listener != null && state != 5) {
                            listener.scanState(state);
                        }
                    }
                };
                for (BaseGarbageScan scanner : scanners) {
                    if (!scanEnabled) {
                        break;
                    }
                    try {
                        scanner.setDatabase(database);
                        scanner.reset();
                        scanner.setKeepRunning(true);
                        scanner.setIScanResult(forward);
                        scanner.scan(preview || previewOnly);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                scanning = false;
                IScanResult listener = scanResultListener;
                if (listener != null) {
                    listener.scanState(5);
                }
            }
        });
    }

    /**
     * One result per junk kind that found something; the system cache is folded into the app cache
     * result. Built once per scan: building the app cache result adds the system cache group to
     * its items again.
     */
    public List<ScanResult> getScanResults() {
        if (scanResults != null) {
            return scanResults;
        }
        List<ScanResult> results = new ArrayList<>();
        addResult(results, junkCacheScanner.buildResult(systemCacheScan));
        addResult(results, uselessApkScan.buildResult());
        addResult(results, memoryBoostScan.buildResult());
        addResult(results, uninstallResidueScan.buildResult());
        addResult(results, shortVideoJunkScan.buildResult());
        scanResults = results;
        return results;
    }

    private static void addResult(List<ScanResult> results, ScanResult result) {
        if (result != null && result.getItems() != null && !result.getItems().isEmpty()) {
            results.add(result);
        }
    }

    public long getTotalJunkSize() {
        long size = 0;
        for (BaseGarbageScan scanner : scanners) {
            size += scanner.getTotalSize();
        }
        return size;
    }

    public long getSelectedJunkSize() {
        long size = 0;
        for (BaseGarbageScan scanner : scanners) {
            size += scanner.getSelectedSize();
        }
        return size;
    }

    public long getMemoryJunkSize() {
        return memoryBoostScan.getTotalSize();
    }

    /**
     * Stops the scan, closes the database and drops the shared instance.
     */
    public void release() {
        setScanEnabled(false);
        scanResultListener = null;
        if (database != null) {
            try {
                database.close();
            } catch (Throwable ignore) {
            }
            database = null;
        }
        synchronized (JunkScanner.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
