package com.melrevik.ui.videoplayer;

/**
 * Told after the list that holds the video players was redrawn, so the player to play can be
 * picked again.
 */
public interface ListRefreshListener {

    void onNotifyDataSetChanged();
}
