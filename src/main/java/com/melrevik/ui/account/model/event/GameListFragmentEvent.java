package com.melrevik.ui.account.model.event;

/**
 * Posted when the game tab switches page; status is true while the game list page shows.
 */
public class GameListFragmentEvent {
    public boolean status;
}
