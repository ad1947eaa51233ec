package com.melrevik.ui.infostream.model;

/**
 * The "last read here, tap to refresh" row placed between the newly loaded and the older news.
 */
public class InfoStreamRefreshTitle {
}
