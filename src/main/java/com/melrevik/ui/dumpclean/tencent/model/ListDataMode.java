/*
 * One group of items under a key, with a byte total, checked and expanded flags, and an optional
 * listener told of removed sizes. addItem adds an item's size to the total, and removeDeleted and
 * removeSelected take sizes off as they drop items and report each size so a parent total can
 * follow. Items added straight to the list from getItems or setItems are not counted. clone copies
 * the list and each item, giving an independent copy.
 */
package com.melrevik.ui.dumpclean.tencent.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListDataMode implements Cloneable {

    private long size;
    private boolean checked;
    private String key;
    private List<ListItem> items;
    private boolean expanded;
    private SyncListener syncListener;

    public ListDataMode() {
    }

    public long getSize() {
        return size;
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    public void setSize(long size) {
        this.size = size;
    }

    public List<ListItem> getItems() {
        return items;
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSyncListener(SyncListener listener) {
        this.syncListener = listener;
    }

    /**
     * True when every item is deleted; an empty group counts as deleted.
     */
    public boolean isDeleted() {
        if (items == null)
            return true;
        for (ListItem item : items) {
            if (!item.deleted)
                return false;
        }
        return true;
    }

    /**
     * Sets the group flag and every item's selected flag.
     */
    public void setSelectedFlag(boolean selected) {
        checked = selected;
        if (items == null)
            return;
        for (ListItem item : items) {
            item.selected = selected;
        }
    }

    /**
     * Drops the items flagged deleted, taking their sizes off and telling the sync listener.
     */
    void removeDeleted() {
        if (items == null || items.isEmpty())
            return;
        Iterator<ListItem> ite = items.iterator();
        while (ite.hasNext()) {
            ListItem file = ite.next();
            if (file.deleted) {
                // E.g. a size of 500 with a deleted 120-byte item leaves 380, and the listener
                // receives 120.
                size -= file.size;
                if (syncListener != null) {
                    syncListener.removeSize(file.size);
                }
                ite.remove();
            }
        }
        // Clamped at 0 so the total never goes negative when it missed some adds.
        if (size < 0) size = 0;
    }

    public void addItem(ListItem item) {
        if (item == null)
            return;
        if (items == null) {
            items = new ArrayList<ListItem>();
        }
        items.add(item);
        size += item.size;
    }

    /**
     * Drops every selected item the same way removeDeleted drops deleted ones, but reports sizes
     * to the given listener, which may be null.
     */
    public void removeSelected(SyncListener listener) {
        if (items == null || items.isEmpty())
            return;
        Iterator<ListItem> ite = items.iterator();
        while (ite.hasNext()) {
            ListItem file = ite.next();
            if (file.selected) {
                size -= file.size;
                if (listener != null) {
                    listener.removeSize(file.size);
                }
                ite.remove();
            }
        }
        if (size < 0) size = 0;
    }

    /**
     * Clones the item list and each ListItem, so changing flags on the copy leaves this group
     * untouched; syncListener is shared with the copy. If cloning fails, it returns this.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
            if (items != null) {
                // The cast holds for lists built by addItem; a list passed to setItems must also
                // be an ArrayList.
                ArrayList<ListItem> clone = (ArrayList<ListItem>) items;
                ArrayList<ListItem> temp = (ArrayList<ListItem>) clone.clone();
                for (int i = 0; i < clone.size(); i++) {
                    temp.set(i, (ListItem) clone.get(i).clone());
                }
                ((ListDataMode) o).items = temp;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }
        return o;
    }

    public interface SyncListener {
        void removeSize(long size);
    }
}
