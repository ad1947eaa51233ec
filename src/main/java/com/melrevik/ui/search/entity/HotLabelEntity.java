package com.melrevik.ui.search.entity;

/**
 * A hot word label; a colour other than empty or "0" marks it as hot.
 */
public class HotLabelEntity {
    public String title;
    public String color;
}
