/*
 * Holds the list of hot search words as a public field.
 */
package com.melrevik.ui.search.model;

import com.melrevik.data.model.HotSearchWord;

import java.util.List;

public class HotSearchWordsModel {
    public List<HotSearchWord> hotWords;
}
