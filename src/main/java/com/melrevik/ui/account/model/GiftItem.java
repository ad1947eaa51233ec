package com.melrevik.ui.account.model;

/**
 * A game gift as the gift lists show it: the game's icon and id, and the gift's title.
 */
public class GiftItem {
    public int softId;
    public String icon;
    public String title;
}
