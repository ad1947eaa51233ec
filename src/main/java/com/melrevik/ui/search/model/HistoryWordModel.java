package com.melrevik.ui.search.model;

import java.util.List;

public class HistoryWordModel {
    public List<HistoryWord> words;
}
