package com.melrevik.ui.common.applist.guessyoulike;

/**
 * Posted when "guess you like" apps have been loaded for a row of a list; page tells which list
 * (1 the recommend list, 2 the search result).
 */
public class GuessYouLikeEvent {
    public int page;

    public GuessYouLikeEvent(int page) {
        this.page = page;
    }
}
