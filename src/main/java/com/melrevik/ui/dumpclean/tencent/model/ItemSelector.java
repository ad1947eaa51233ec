/*
 * Tracks chosen items keyed by path, with a running byte total. put and remove keep totalSize in
 * step: replacing an entry with the same path takes off the old size before adding the new one,
 * and items with a null or empty path are ignored. The map is created on the first put.
 */
package com.melrevik.ui.dumpclean.tencent.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemSelector {

    private HashMap<String, ListItem> files;
    private long totalSize;

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isEmpty() {
        return files == null || files.isEmpty();
    }

    public void clear() {
        totalSize = 0;
        if (files != null)
            files.clear();
    }

    /**
     * Returns a fresh list on each call, so callers may change it freely.
     */
    public List<ListItem> getFileList() {
        if (files == null)
            return new ArrayList();
        return new ArrayList(files.values());
    }

    /**
     * Returns the live map, or null before the first put.
     */
    public Map<String, ListItem> getFileMap() {
        return files;
    }

    public List<String> getKeys() {
        if (files != null)
            return new ArrayList(files.keySet());
        return new ArrayList();
    }

    public void put(ListItem file) {
        if (file == null || TextUtils.isEmpty(file.path))
            return;

        if (files == null)
            files = new HashMap();
        // E.g. with a total of 300 and a 100-byte item at /a, putting a 150-byte /a gives 300 -
        // 100 + 150 = 350.
        ListItem old = files.put(file.path, file);
        if (old != null)
            totalSize -= old.size;
        totalSize += file.size;
    }

    public void remove(ListItem file) {
        if (files == null || file == null || TextUtils.isEmpty(file.path))
            return;

        ListItem removed = files.remove(file.path);
        if (removed != null)
            totalSize -= removed.size;
        // Clamped at 0 so the total never reads negative, since item sizes are public and can
        // change after put.
        if (totalSize < 0)
            totalSize = 0;
    }
}
