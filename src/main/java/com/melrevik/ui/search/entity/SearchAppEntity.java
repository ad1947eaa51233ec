package com.melrevik.ui.search.entity;

import com.melrevik.data.http.model.ListAppEntity;

/**
 * An app of the search results.
 */
public class SearchAppEntity extends ListAppEntity {
}
