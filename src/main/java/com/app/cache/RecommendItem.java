package com.app.cache;

import com.melrevik.data.model.App;

import java.util.List;

/**
 * A recommendation row of the download list: sectionType 1 "guess you like", 2 refined apps.
 */
public class RecommendItem {
    public int sectionType;
    public List<App> apps;
}
