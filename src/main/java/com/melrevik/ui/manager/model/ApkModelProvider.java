/*
 * Holds, for the whole process, the scanned APKs in two groups by item type, along with the last
 * scan time, the cached scan directories and the running count of deleted bytes. addNewItem keys
 * each item by package name plus version, or by a file-path hash when there is no package. It puts
 * first-type items in the group at index 0 and all others at index 1, and creates groups that are
 * missing. getInitialList clears this state when the last scan was more than a minute ago, and the
 * byte getters add up the per-group totals.
 */
package com.melrevik.ui.manager.model;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.main.CacheDirHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供APK包列表
 */
public class ApkModelProvider implements IApkModel {

    private long lastScanTime;
    private long deleteBytes;

    private List<ApkGroup> apkGroups;
    private List<String> pathList;

    private static ApkModelProvider instance = null;

    private ApkModelProvider() {
        lastScanTime = 0L;
        deleteBytes = 0L;
        // Starts with two empty groups, first type then second type, and neither is visible.
        apkGroups = createDefaultGroups();
    }

    public static ApkModelProvider getInstance() {
        if (instance == null) {
            instance = new ApkModelProvider();
        }
        return instance;
    }

    private List<ApkGroup> createDefaultGroups() {
        List<ApkGroup> list = new ArrayList<>();
        ApkGroup groupFirst = new ApkGroup();
        groupFirst.type = ApkGroup.TYPE_FIRST;
        ApkGroup groupSecond = new ApkGroup();
        groupSecond.type = ApkGroup.TYPE_SECOND;
        list.add(groupFirst);
        list.add(groupSecond);
        return list;
    }

    @Override
    public List<ApkGroup> getApkList() {
        return this.apkGroups;
    }

    @Override
    public List<ApkGroup> getInitialList() {
        long nowTime = System.currentTimeMillis();
        long duration = nowTime - lastScanTime;
        // The check is strictly over 60000 ms; with lastScanTime still 0, any current time
        // triggers a reset.
        boolean needReset = duration > 1000 * 60;

        List<ApkGroup> list = createDefaultGroups();
        if (needReset) {
            apkGroups = list;
            pathList = null;
            resetDeleteBytes();
        }
        // Without a reset, the caller gets fresh empty groups while getApkList still returns the
        // earlier groups.
        return list;
    }

    @Override
    public long getLastScanTime() {
        return lastScanTime;
    }

    @Override
    public void setScanTime(long time) {
        lastScanTime = time;
    }

    @Override
    public List<String> getPathList() {
        // Built once and cached; when neither directory is set it returns null without caching, so
        // the next call checks again.
        if (pathList == null) {
            String first = CacheDirHolder.getPrimaryDir();
            String second = CacheDirHolder.getSecondaryDir();

            boolean hasFirst = !TextUtils.isEmpty(first);
            boolean hasSecond = !TextUtils.isEmpty(second);

            if (!(hasFirst || hasSecond)) {
                return null;
            }

            pathList = new ArrayList<>();
            if (hasFirst) {
                pathList.add(first);
            }

            if (hasSecond) {
                pathList.add(second);
            }
        }

        return pathList;
    }

    @Override
    public void addNewItem(@NonNull ApkItem item) {
        if (item == null || item.appInfo == null) {
            return;
        }

        String key;
        // Package "a.b" with version "1.0" gives the key "a.b1.0"; with no package name the key is
        // the path hash written in decimal.
        if (TextUtils.isEmpty(item.appInfo.packageName)) {
            key = String.valueOf(item.appInfo.filePath.hashCode());
        } else {
            key = item.appInfo.packageName + item.appInfo.versionName;
        }

        // Only an emptied list reaches this; the new group takes the item's type and is visible.
        if (apkGroups.isEmpty()) {
            ApkGroup defaultGroup = new ApkGroup();
            if (item.type == ApkItem.TYPE_FIRST) {
                defaultGroup.type = ApkGroup.TYPE_FIRST;
            } else {
                defaultGroup.type = ApkGroup.TYPE_SECOND;
            }
            defaultGroup.visible = true;
            apkGroups.add(defaultGroup);
        }

        if (item.type == ApkItem.TYPE_FIRST) {
            ApkGroup group0 = apkGroups.get(0);
            // First-type items always use index 0; when that group is second-type, a selected and
            // visible first-type group is inserted before it.
            if (group0.type == ApkGroup.TYPE_SECOND) {
                // 首个分组类型不符，在前面插入新分组
                ApkGroup tempGroup = new ApkGroup();
                tempGroup.type = ApkGroup.TYPE_FIRST;
                tempGroup.selected = true;
                tempGroup.visible = true;
                apkGroups.add(0, tempGroup);
                group0 = tempGroup;
            }

            // Status 4 items get the path hash added to the key, so files with the same package
            // and version keep separate entries; others with the same key replace the earlier
            // entry in the map.
            String keyFinal = item.appInfo.status == 4 ?
                    (key + item.appInfo.filePath.hashCode()) : key;
            group0.addItem(keyFinal, item);

        } else {
            ApkGroup group1;
            // With one group it is reused when it is second-type, and otherwise a second-type
            // group is appended; with two or more groups, index 1 is used whatever its type.
            if (apkGroups.size() == 1) {
                group1 = apkGroups.get(0);
                if (group1.type == ApkGroup.TYPE_FIRST) {
                    // 唯一分组类型不符，在后面追加新分组
                    ApkGroup tempGroup = new ApkGroup();
                    tempGroup.type = ApkGroup.TYPE_SECOND;
                    tempGroup.visible = true;
                    apkGroups.add(tempGroup);
                    group1 = tempGroup;
                }
            } else {
                group1 = apkGroups.get(1);
            }

            String keyFinal = item.appInfo.status == 4 ?
                    (key + item.appInfo.filePath.hashCode()) : key;
            group1.addItem(keyFinal, item);
        }
    }

    @Override
    public long getTotalBytes() {
        long bytes = 0L;
        if (apkGroups != null) {
            for (ApkGroup group : apkGroups) {
                bytes += group.totalBytes;
            }
        }
        return bytes;
    }

    @Override
    public long getCheckedBytes() {
        long bytes = 0L;
        if (apkGroups != null) {
            for (ApkGroup group : apkGroups) {
                bytes += group.checkedBytes;
            }
        }
        return bytes;
    }

    @Override
    public void addDeleteBytes(long bytes) {
        // Adds up until resetDeleteBytes runs or getInitialList resets the state.
        this.deleteBytes += bytes;
    }

    @Override
    public long getDeleteBytes() {
        return deleteBytes;
    }

    @Override
    public void resetDeleteBytes() {
        this.deleteBytes = 0L;
    }

    @Override
    public void checkRepeat(ApkItem item) {
        if (apkGroups.isEmpty() || item == null || item.appInfo == null) {
            return;
        }

        String key;
        if (TextUtils.isEmpty(item.appInfo.packageName)) {
            // Uses the same key as addNewItem but without the status 4 path suffix.
            key = String.valueOf(item.appInfo.filePath.hashCode());
        } else {
            key = item.appInfo.packageName + item.appInfo.versionName;
        }

        // 遍历所有相同类型组
        for (ApkGroup group : apkGroups) {
            // Group and item type constants share the values 0 and 1, so this compares the group's
            // kind with the item's kind.
            if (group == null || group.type != item.type) {
                continue;
            }

            // 检查该组中是否已有相同的安装包
            ArrayMap<String, ApkItem> items = group.getItems();
            if (items == null || !items.containsKey(key)) {
                continue;
            }

            // 更改重复的安装包的处理方式
            item.checked = true;
            item.type = ApkItem.TYPE_FIRST;
            item.status = 2;
            // The duplicate description is set only when the earlier appInfo status was above 4.
            if (item.appInfo.status > 4) {
                item.appInfo.description = ActivityLifecycleManager.getContext().getString(R.string.duplicate_apk);
            }
            item.appInfo.status = 4;
        }
    }
}
