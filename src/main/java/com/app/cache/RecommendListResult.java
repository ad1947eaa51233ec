package com.app.cache;

import com.melrevik.data.model.App;

import java.util.List;

/**
 * A rank page shown with a header of its first three apps: the items of the list plus the apps
 * themselves.
 */
public class RecommendListResult extends AppListResult2 {
    public List<App> appList;
}
