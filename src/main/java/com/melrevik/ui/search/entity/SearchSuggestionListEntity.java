package com.melrevik.ui.search.entity;

import com.melrevik.library.http.bean.PageListBean;
import com.melrevik.ui.search.model.Suggestion;

/**
 * Suggested words for the typed text.
 */
public class SearchSuggestionListEntity extends PageListBean<Suggestion> {
}
