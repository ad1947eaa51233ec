/*
 * Ordered list of DataMode rows, built during a scan and read by position for display.
 * getTotalSize sums each non-null row's cachedSize, removeFiltered drops rows with no files and
 * calls back once per dropped row, and removeHidden drops rows in state 2. The list is created on
 * the first addItem, so getItems returns null until then.
 */
package com.melrevik.ui.dumpclean.tencent.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * WX/QQ 共同的通用数据容器：持有 DataMode 列表，可过滤空项与隐藏项。
 */
public class TencentContent {

    private List<DataMode> items;

    public long getTotalSize() {
        long totalSize = 0;
        if (items != null) {
            // The loop walks a snapshot taken by addAll rather than the live list.
            List<DataMode> clone = new ArrayList<DataMode>();
            clone.addAll(items);
            for (DataMode item : clone) {
                if (item != null) {
                    totalSize += item.getCachedSize();
                }
            }
        }
        return totalSize;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public void addItem(DataMode item) {
        if (item == null) return;
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    public List<DataMode> getItems() {
        return items;
    }

    public void setItems(List<DataMode> items) {
        this.items = items;
    }

    /**
     * An out-of-range position or a missing list gives null, not an exception.
     */
    public DataMode getItemAt(int position) {
        if (items == null) return null;
        if (position >= items.size() || position < 0) {
            return null;
        }

        return items.get(position);
    }

    public void removeFiltered(FilterListener listener) {
        if (items != null && !items.isEmpty()) {
            Iterator<DataMode> ite = items.iterator();
            while (ite.hasNext()) {
                DataMode item = ite.next();
                // E.g. with three rows where the second has no files, that row is removed and
                // removeCallback runs once.
                if (item.isEmpty()) {
                    ite.remove();
                    if (listener != null) {
                        listener.removeCallback();
                    }
                }
            }
        }
    }

    public void removeHidden() {
        if (items == null || items.isEmpty()) return;
        Iterator<DataMode> ite = items.iterator();
        while (ite.hasNext()) {
            DataMode item = ite.next();
            // STATE_HIDDEN is 2, the same value as STATE_LOCKED, so rows in either state are
            // removed.
            if (DataMode.STATE_HIDDEN == item.getState()) {
                ite.remove();
            }
        }
    }

    /**
     * Gives 0 for a missing position; otherwise it gives the category field, which only
     * setCategory sets.
     */
    public int getCategoryAt(int position) {
        DataMode item = getItemAt(position);
        if (item == null || items == null || items.isEmpty()) {
            return 0;
        } else {
            return item.getCategory();
        }
    }

    public interface FilterListener {
        void removeCallback();
    }
}
