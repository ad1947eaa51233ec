/*
 * Shared base for the clean data sources. Subclasses supply scan results, sizes and selection
 * through the abstract methods, while this class holds the UI listener and a throttled scan
 * callback. Scanning code reports progress through scanListener, which forwards at most one
 * dataListener.update(true) per 40 ms window and hands the final count to onScanEnd. Until
 * setDataListener is called, progress calls are dropped. The two factory methods return the
 * singletons of the QQ source and the default source.
 */
package com.melrevik.ui.dumpclean.tencent.interfaces;

import android.os.Environment;

import com.melrevik.library.util.CommonConstants;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.tencent.listener.DataUpdateListener;
import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.model.ListItem;
import com.melrevik.ui.dumpclean.tencent.model.TencentContent;
import com.melrevik.ui.dumpclean.tencent.qq.QqCacheSource;
import com.melrevik.ui.dumpclean.tencent.scan.ScanProcessListener;
import com.app.cache.WeChatCacheManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 微信/QQ 清理数据源的公共基类。
 */
public abstract class BaseCleanPresenter {
    protected static final long ONE_SECOND_MS = 1000;
    protected static final byte[] EMPTY_BYTES = new byte[0];
    protected String sdCardPath;
    protected DataUpdateListener dataListener;

    /**
     * UI 更新节流（避免扫描线程过快刷新 UI）
     */
    private static final long UPDATE_INTERVAL_MS = 40;
    /**
     * Progress callback handed to scanners; lastUpdateTime lives in this one instance, so every
     * scanner using it shares the same throttle.
     */
    protected ScanProcessListener scanListener = new ScanProcessListener() {
        private long lastUpdateTime = 0;

        @Override
        public void updateEnd(int count) {
            BaseCleanPresenter.this.onScanEnd(count);
        }

        @Override
        public void update() {
            // With no listener set, progress is dropped, not queued.
            if (null == dataListener)
                return;
            long current = System.currentTimeMillis();
            // 限频：40ms 以内不重复刷
            if (current - lastUpdateTime > UPDATE_INTERVAL_MS) {
                dataListener.update(true);
                lastUpdateTime = System.currentTimeMillis();
            }
        }
    };

    protected BaseCleanPresenter() {
    }

    public static BaseCleanPresenter createQqPresenter() {
        return QqCacheSource.getInstance();
    }

    public static BaseCleanPresenter createDefaultPresenter() {
        return WeChatCacheManager.getInstance();
    }

    public DataUpdateListener getDataListener() {
        return dataListener;
    }

    public void setDataListener(DataUpdateListener listener) {
        dataListener = listener;
    }

    /**
     * Also stores the SD card root in sdCardPath as a side effect; when storage is not mounted
     * sdCardPath keeps whatever it held before, so callers should check the result first.
     */
    protected boolean isSdCardMounted() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return false;

        sdCardPath = CommonConstants.SDCard;
        return true;
    }

    protected void sortBySize(List<ListItem> data) {
        if (data == null || data.size() == 0)
            return;

        // Despite the method name, the order is by modifiedTime, newest first, and null entries
        // sort after non-null ones.
        Collections.sort(data, new Comparator() {
            @Override
            public int compare(Object arg0, Object arg1) {
                ListItem e0 = (ListItem) arg0;
                ListItem e1 = (ListItem) arg1;

                return compareItems(e0, e1);
            }

            public int compareItems(ListItem e0, ListItem e1) {

                // E.g. times 200 and 100: e0 is newer, so -1 puts it first; equal times or two
                // nulls give 0.
                if (null != e0 && (null == e1 || e0.modifiedTime > e1.modifiedTime)) {
                    return -1;
                }

                if (null != e1 && (null == e0 || e0.modifiedTime < e1.modifiedTime)) {
                    return 1;
                }

                return 0;
            }

        });
    }

    /**
     * Resolves the string through the context held by ActivityLifecycleManager, so no Activity
     * reference is needed here.
     */
    protected String getString(int resId) {
        return ActivityLifecycleManager.getContext().getString(resId);
    }

    protected abstract void onScanEnd(int count);

    public abstract void updateSize(long size);

    public abstract int getSelectedCount();

    public abstract boolean isAllSelected();

    public abstract DataMode getItem(int position);

    /**
     * The base answers false; subclasses override it to turn filtering on.
     */
    protected boolean isFilterEnabled() {
        return false;
    }

    public abstract boolean isScanFinished();

    public abstract long getSelectedSize();

    public abstract long getTotalSize();

    public abstract TencentContent getScannedContent();

    public abstract TencentContent getSelectedContent();
}
