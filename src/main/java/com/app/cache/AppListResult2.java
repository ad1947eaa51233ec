package com.app.cache;

import java.util.List;

/**
 * What an app-list view shows: the items in display order, and whether they are a further page.
 */
public class AppListResult2 {
    public List<Object> items;
    public boolean loadMore;
}
