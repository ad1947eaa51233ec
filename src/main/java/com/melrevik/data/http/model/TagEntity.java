package com.melrevik.data.http.model;

/**
 * A tag of an app on its detail page.
 */
public class TagEntity {
    public int tagId;
    public String tag;
}
