package com.melrevik.ui.search.model;

/**
 * One search history word, as the user typed it.
 */
public class HistoryWord {
    public String key;

    public HistoryWord(String key) {
        this.key = key;
    }
}
