package com.melrevik.os.download;

/**
 * The header row of a list section; type tells which section.
 */
public class HeaderItem {
    public final int type;

    public HeaderItem(int type) {
        this.type = type;
    }
}
