package com.melrevik.ui.update.model;

/**
 * Posted on the EventBus when the self-upgrade card changes: 1 a new version was found,
 * 0 the card was closed.
 */
public class SelfUpdateEvent {
    public int state;

    public SelfUpdateEvent(int state) {
        this.state = state;
    }
}
