package com.melrevik.ui.dumpclean.tencent.model;

/**
 * A section title row of the WeChat/QQ clean list.
 */
public class TitleMode {
    public String title;

    public TitleMode(String title) {
        this.title = title;
    }
}
