/*
 * Plain holder for a search activity entry's icons, title and colours.
 */
package com.melrevik.ui.search.model;

public class ActModel {
    public String icon;
    public String gifIcon;
    public String title;
    public String normalColor;
    public String pressedColor;
}
