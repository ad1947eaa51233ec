/*
 * Keeps one group's installer-package items in a map keyed by string, together with running byte
 * totals. addItem adds the item's size to totalBytes, and also to checkedBytes when the item is
 * checked, and sets the item's groupId to the group type. removeItem subtracts the same amounts.
 * The totals use the checked state at the moment of adding or removing; this class does not update
 * them when item.checked changes later.
 */
package com.melrevik.ui.manager.model;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 代表安装包的分组
 */

public class ApkGroup {

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    public int type;
    public long totalBytes;
    public long checkedBytes;
    public boolean selected;
    public boolean visible;
    /**
     * Whether the user may check the group and its items (false while a scan runs).
     */
    public boolean checkable;

    /**
     * Created on the first addItem call, so getItems returns null for a group that has never held
     * an item.
     */
    private ArrayMap<String, ApkItem> items;

    public void addItem(@NonNull String key, @NonNull ApkItem item) {
        if (item == null || item.appInfo == null) {
            return;
        }

        if (item.checked) {
            this.checkedBytes += item.appInfo.size;
        }

        // Adding a checked 3 MB item and an unchecked 2 MB item gives totalBytes 5 MB and
        // checkedBytes 3 MB.
        this.totalBytes += item.appInfo.size;
        item.groupId = type;

        if (items == null) {
            items = new ArrayMap<>();
        }
        items.put(key, item);
    }

    public void removeItem(@NonNull ApkItem item) {
        if (item == null) {
            return;
        }

        List<ApkItem> itemList = getItemList();
        // getItemList gives an empty list when the map is null, so the loop below runs only when
        // the map exists and holds the item.
        if (!itemList.contains(item)) {
            return;
        }

        if (item.appInfo != null) {
            if (item.checked) {
                this.checkedBytes -= item.appInfo.size;
            }
            this.totalBytes -= item.appInfo.size;
        }

        // Matches by identity, not equals, and removes only the first matching entry.
        for (Iterator<Map.Entry<String, ApkItem>> ite = items.entrySet().iterator(); ite.hasNext();) {
            Map.Entry<String, ApkItem> entry = ite.next();
            if (entry.getValue() == item) {
                ite.remove();
                break;
            }
        }
    }

    public ArrayMap<String, ApkItem> getItems() {
        return this.items;
    }

    public List<ApkItem> getItemList() {
        // Returns a new list each time, so changing it does not change the group.
        return items == null ? new ArrayList<ApkItem>() : new ArrayList<>(items.values());
    }
}
