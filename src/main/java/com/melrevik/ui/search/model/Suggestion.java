package com.melrevik.ui.search.model;

/**
 * A suggested word for the typed text.
 */
public class Suggestion {
    public String word;
    public String extraInfo;
}
