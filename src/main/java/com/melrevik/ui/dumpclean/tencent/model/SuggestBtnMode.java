package com.melrevik.ui.dumpclean.tencent.model;

/**
 * The "clean suggested items" button row: the size it would free and whether a clean is running.
 */
public class SuggestBtnMode {
    private long cleanSize;
    private boolean cleaning;

    public long getCleanSize() {
        return cleanSize;
    }

    public void setCleanSize(long cleanSize) {
        this.cleanSize = cleanSize;
    }

    public boolean isCleaning() {
        return cleaning;
    }

    public void setCleaning(boolean cleaning) {
        this.cleaning = cleaning;
    }

    public boolean canClean() {
        return cleanSize > 0;
    }
}
