package com.melrevik.ui.account.model.event;

/**
 * Posted when the soft tab switches page; status is true while the featured list shows.
 */
public class SoftListFragmentEvent {
    public boolean status;
}
