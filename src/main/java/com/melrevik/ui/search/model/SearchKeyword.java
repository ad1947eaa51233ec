/*
 * Wraps a single search keyword string given at construction.
 */
package com.melrevik.ui.search.model;

public class SearchKeyword {

    public String keyword;  // 搜索关键字

    public SearchKeyword(String keyword) {
        this.keyword = keyword;
    }

}
