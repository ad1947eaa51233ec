package com.melrevik.ui.search;

/**
 * Posted when a search starts, so the search screen hides the keyboard.
 */
public class SearchEvent {
}
