package com.melrevik.data.model;

import java.io.Serializable;

/**
 * A hot search word with its display colour (#RRGGBB) and extra info for statistics.
 */
public class HotSearchWord implements Serializable {
    private String title;
    private String color;
    private String extraInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
