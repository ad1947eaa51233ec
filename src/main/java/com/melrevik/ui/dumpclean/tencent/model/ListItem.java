/*
 * One scanned file: path, modification time, size, flags for selected, ignored and deleted, a kind
 * code and an export state. The public fields are changed in place by the group and selector
 * classes. clone makes a field copy, and since every field is a primitive or a string, copies
 * share no mutable state.
 */
package com.melrevik.ui.dumpclean.tencent.model;

/**
 * 清理列表项。kind 存储类型，selected 标记选中。
 */
public class ListItem implements Cloneable {

    /**
     * The kind codes use the same values as TENCENT_TYPE_DEFAULT, VOICE and PIC.
     */
    public static final int KIND_DEFAULT = 0;
    public static final int KIND_VOICE = 1;
    public static final int KIND_PIC = 2;

    /**
     * ItemSelector uses this as its key and ignores an item when it is null or empty.
     */
    public String path;

    public long modifiedTime;

    public long size;

    public boolean selected;
    public boolean ignored;
    public boolean deleted;
    private int kind;
    /**
     * Export state: 0 not exported, 1 exported, 2 export failed.
     */
    private int state;

    public ListItem() {
    }

    public ListItem(String path, long modifiedTime, long size) {
        this.path = path;
        this.modifiedTime = modifiedTime;
        this.size = size;
        this.kind = 0;
        this.selected = false;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }
        return o;
    }
}
