/*
 * Turns short-video cache groups found by VideoScan into junk items for the scan framework. doScan
 * registers a listener, passes VideoScan the rules database opened in loadRules, and runs the scan
 * synchronously. Each completed group becomes a checked JunkMediaItem that is added to the
 * inherited scanItems list and totalSize. buildResult and getSelectedSize later read that shared
 * list, and setKeepRunning forwards stop requests to VideoScan.
 */
package com.melrevik.ui.dumpclean.scan;

import android.database.sqlite.SQLiteDatabase;

import com.facebook.common.util.UriUtil;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.videoclean.model.VideoCacheGroup;
import com.app.cache.JunkItem;
import com.app.cache.JunkMediaItem;
import com.app.cache.ScanResult;

import java.util.ArrayList;


public class ShortVideoJunkScan extends BaseGarbageScan {

    public static final String categoryName = "短视频垃圾";

    private VideoScan videoScan = new VideoScan();

    @Override
    protected void loadRules() {
        // The strategy database is opened only when none is set yet, so a handle that already
        // exists is reused.
        if (database == null) {
            database = new com.melrevik.util.clearStrategy.ClearStrategy().openDatabase();
        }
    }

    @Override
    protected void doScan(boolean isSelected) {
        videoScan.setListener(new VideoScan.VideoScanListener() {
            @Override
            public void onGroupScanCompleted(VideoCacheGroup group) {
                // Groups with no size or no path list are dropped and produce no item.
                if (group == null || group.totalSize == 0 || group.paths == null) {
                    return;
                }

                JunkMediaItem sVideoItem = new JunkMediaItem();
                sVideoItem.name = group.name;
                sVideoItem.size = group.totalSize;
                // The app thumbnail URI is set only for installed packages; otherwise it stays
                // unset.
                if (DataCenter.getInstance().isInstalled(group.packageName)) {
                    sVideoItem.thumbnailUri = UriUtil.parseUriOrNull("app://" + group.packageName);
                }
                // Items start checked, so getSelectedSize counts them until the user unchecks
                // them.
                sVideoItem.setCheckState(1);
                sVideoItem.paths = new ArrayList<String>();
                sVideoItem.paths.addAll(group.paths);

                // totalSize includes every reported group, whatever its later check state.
                totalSize += sVideoItem.size;
                scanItems.add(sVideoItem);
            }

            @Override
            public void onGroupScanPrepare() {
            }
        });

        videoScan.setDatabase(database);

        videoScan.scanVideoGroups();

        notifyProgress(7);
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // This returns VideoScan's handle rather than the field, because VideoScan may have
        // reopened the database during the scan.
        return videoScan.getDatabase();
    }

    @Override
    public void setKeepRunning(boolean running) {
        super.setKeepRunning(running);

        // Clearing the flag makes VideoScan stop at its next cursor row.
        videoScan.setScanning(running);
    }

    @Override
    public ScanResult buildResult() {
        if (scanItems != null && scanItems.size() > 0) {
            ScanResult sr = new ScanResult();
            sr.setTitle(categoryName);
            sr.setSize(totalSize);
            sr.setItems(scanItems);
            return sr;
        }

        // A null result means the scan found no items.
        return null;
    }

    @Override
    public long getSelectedSize() {
        long selectedSize = 0;

        if (scanItems != null && scanItems.size() > 0) {
            for (JunkItem scanItem : scanItems) {
                // Only checked, non-null items are summed: items of 10 and 5 bytes with only the
                // first checked give 10.
                if (scanItem != null && scanItem.getCheckState() == 1) {
                    selectedSize = selectedSize + scanItem.size;
                }
            }
        }

        return selectedSize;
    }
}
