package com.teltetec.dependencies.smartrefresh.layout.api;

/**
 * What the refresh callbacks can do with the layout.
 */
public interface RefreshLayout {

    boolean autoRefresh();

    void finishRefresh();

    void finishRefresh(boolean success, String message);

    boolean isRefreshing();
}
