package com.melrevik.ui.manager.model;

/**
 * One article of the reading history, as the server lists it.
 */
public class HistoryItem {
    public String id;
    public String title;
    public String img;
    public String time;
}
