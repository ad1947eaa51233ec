package com.melrevik.library.ui.listener;

/**
 * A page whose list can be scrolled back to its top (e.g. when its tab is clicked again).
 */
public interface FastScrollTopListener {

    void scrollBackTop();
}
