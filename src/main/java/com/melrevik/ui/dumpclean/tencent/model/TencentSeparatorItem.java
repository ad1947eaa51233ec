/*
 * Summary over a list of rows, recomputed by refresh: whether any row counts, whether a row is in
 * state 1, whether a visible row is in state 0, and the summed cachedSize of visible state-0 rows.
 * setItems refreshes at once, but the constructor does not, so refresh must run before the getters
 * are read.
 */
package com.melrevik.ui.dumpclean.tencent.model;

import java.util.List;

public class TencentSeparatorItem {

    private boolean anySelected = false;
    private boolean hasRequired = false;
    private boolean hasOptional = false;
    private long selectedSize;

    private List<DataMode> items;

    public TencentSeparatorItem(List<DataMode> items) {
        this.items = items;
    }

    public void setItems(List<DataMode> items) {
        this.items = items;
        refresh();
    }

    public void refresh() {
        if (items == null || items.size() == 0)
            anySelected = false;

        selectedSize = 0;
        anySelected = false;
        hasRequired = false;
        hasOptional = false;
        if (items == null)
            return;
        for (DataMode item : items) {
            // The first state-1 row stops the loop, so later state-0 rows add nothing; e.g. states
            // 0 (200 bytes, visible), 1, 0 (300 bytes) give a selectedSize of 200.
            if (item.getState() == DataMode.STATE_PARTIAL) {
                hasRequired = true;
                anySelected = true;
                break;
            } else if (item.getState() == DataMode.STATE_UNSELECTED) {
                if (item.isVisible()) {
                    hasOptional = true;
                    selectedSize += item.getCachedSize();
                }
                // Hidden state-0 rows still set anySelected but add no size.
                anySelected = true;
            }
        }
    }

    public boolean isAnySelected() {
        return anySelected;
    }

    public boolean isRequired() {
        return hasRequired;
    }

    public boolean isOptional() {
        return hasOptional;
    }

    public long getSelectedSize() {
        return selectedSize;
    }

    public List<DataMode> getItems() {
        return items;
    }
}
