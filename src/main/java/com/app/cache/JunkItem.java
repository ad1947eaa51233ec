package com.app.cache;

/**
 * One entry of a junk scan result. checkState is 0 when not selected for cleaning, 1 when
 * selected and 2 when a group is partly selected.
 */
public class JunkItem {
    public String name;
    public long size;
    public String packageName;
    /** The cleaning advice shown with the entry. */
    public String tip;
    public int checkState;

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }
}
