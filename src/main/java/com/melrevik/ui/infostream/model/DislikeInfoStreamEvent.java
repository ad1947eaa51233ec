package com.melrevik.ui.infostream.model;

/**
 * Posted when the user dislikes a news item; the lists remove it.
 */
public class DislikeInfoStreamEvent {
    public InfoStreamModel model;
}
