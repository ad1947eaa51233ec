package com.app.cache;

import java.util.List;

/**
 * One group of a junk scan (caches, residues, APKs, memory, videos): its title, total size and
 * entries. checkState follows JunkItem's values.
 */
public class ScanResult {
    private String title;
    private long size;
    private int type;
    private int checkState;
    private List<JunkItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * 1 marks the memory group.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public List<JunkItem> getItems() {
        return items;
    }

    public void setItems(List<JunkItem> items) {
        this.items = items;
    }
}
