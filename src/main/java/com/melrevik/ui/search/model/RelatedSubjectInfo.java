package com.melrevik.ui.search.model;

import com.melrevik.data.model.App;

import java.util.List;

/**
 * A subject related to the typed word, with its apps (2, 4 or 8 are shown).
 */
public class RelatedSubjectInfo {
    public String title;
    private List<App> apps;

    public RelatedSubjectInfo(String title, List<App> apps) {
        this.title = title;
        this.apps = apps;
    }

    public List<App> getApps() {
        return apps;
    }
}
