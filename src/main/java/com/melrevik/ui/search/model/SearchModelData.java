/*
 * Mutable bean pairing a name with an untyped list of items; the getters return the stored
 * references exactly as set.
 */
package com.melrevik.ui.search.model;

import java.util.List;

public class SearchModelData {
    private String name;
    private List<Object> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Object> getItems() {
        return items;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }
}
