package com.melrevik.ui.dumpclean.tencent.interfaces;

import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.model.TencentContent;
import com.melrevik.ui.dumpclean.tencent.qq.QqCacheSource;
import com.melrevik.ui.dumpclean.tencent.scan.BaseScanner;
import com.app.cache.ThreadHelper;
import com.app.cache.WeChatCacheManager;

import java.util.List;

/**
 * Data of one clean screen (WeChat or QQ): the scanned categories, the scan state and the data
 * listener. Subclasses give the categories and their scanners; the scanners run one after another
 * on one background thread.
 */
public abstract class TencentDataManager extends BaseCleanPresenter {
    protected final TencentContent content = new TencentContent();
    private volatile boolean scanning;
    private volatile boolean scanFinished;
    private int pendingScans;
    private long lastScanTime;

    /**
     * The QQ manager, the one TencentCleanPresenter serves.
     */
    public static TencentDataManager getInstance() {
        return getQqManager();
    }

    public static TencentDataManager getQqManager() {
        return QqCacheSource.getInstance();
    }

    public static TencentDataManager getWechatManager() {
        return WeChatCacheManager.getInstance();
    }

    /**
     * Fills content with fresh categories and returns the scanners that fill them.
     */
    protected abstract List<BaseScanner> createScanners();

    /**
     * Starts a scan unless one is running; a finished scan is started over.
     */
    public synchronized void startScan() {
        if (scanning) {
            return;
        }
        scanning = true;
        scanFinished = false;
        content.clear();
        final List<BaseScanner> scanners = createScanners();
        pendingScans = scanners.size();
        if (pendingScans == 0) {
            onScanEnd(0);
            return;
        }
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                for (BaseScanner scanner : scanners) {
                    scanner.setListener(scanListener);
                    scanner.scan();
                }
            }
        });
    }

    /**
     * One scanner is done; the last one ends the scan and tells the listener.
     */
    @Override
    protected void onScanEnd(int scanType) {
        synchronized (this) {
            if (pendingScans > 0) {
                pendingScans--;
            }
            if (pendingScans > 0) {
                if (dataListener != null) {
                    dataListener.update(false);
                }
                return;
            }
            scanning = false;
            scanFinished = true;
        }
        if (dataListener != null) {
            dataListener.updateEnd();
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    public boolean isDataReady() {
        return scanFinished;
    }

    @Override
    public boolean isScanFinished() {
        return scanFinished;
    }

    public void setLastScanTime(long time) {
        lastScanTime = time;
    }

    public long getLastScanTime() {
        return lastScanTime;
    }

    public TencentContent getContent() {
        return content;
    }

    public TencentContent getCurrentContent() {
        return content;
    }

    @Override
    public TencentContent getScannedContent() {
        return content;
    }

    /**
     * The checked categories that still hold files.
     */
    @Override
    public TencentContent getSelectedContent() {
        TencentContent selected = new TencentContent();
        for (int i = 0; i < content.getCount(); i++) {
            DataMode item = content.getItemAt(i);
            if (item != null && item.isChecked() && !item.isEmpty()) {
                selected.addItem(item);
            }
        }
        return selected;
    }

    @Override
    public DataMode getItem(int position) {
        return content.getItemAt(position);
    }

    @Override
    public long getTotalSize() {
        return content.getTotalSize();
    }

    @Override
    public int getSelectedCount() {
        return getSelectedContent().getCount();
    }

    @Override
    public long getSelectedSize() {
        return getSelectedContent().getTotalSize();
    }

    @Override
    public boolean isAllSelected() {
        for (int i = 0; i < content.getCount(); i++) {
            DataMode item = content.getItemAt(i);
            if (item != null && !item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes a cleaned size off the total of the checked categories, in order, and tells the
     * listener.
     */
    @Override
    public void updateSize(long size) {
        long left = size;
        for (int i = 0; i < content.getCount() && left > 0; i++) {
            DataMode item = content.getItemAt(i);
            if (item == null || !item.isChecked()) {
                continue;
            }
            long taken = Math.min(left, item.getCachedSize());
            item.updateTotalSize(item.getCachedSize() - taken);
            left -= taken;
        }
        if (dataListener != null) {
            dataListener.update(true);
        }
    }
}
