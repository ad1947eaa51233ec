package com.melrevik.ui.search;

import com.melrevik.data.model.HotSearchWord;

/**
 * The hot word now rotating in the home search bar.
 */
public class HotSearchEvent {
    public HotSearchWord word;

    public HotSearchEvent(HotSearchWord word) {
        this.word = word;
    }
}
