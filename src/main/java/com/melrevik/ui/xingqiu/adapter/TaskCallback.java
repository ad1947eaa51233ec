package com.melrevik.ui.xingqiu.adapter;

/**
 * A row that refreshes its own content; TaskListAdapter keeps the last one it binds and asks it
 * to refresh when it can.
 */
public abstract class TaskCallback {

    public boolean canRefresh = true;

    public abstract void refresh();

    public abstract void onRefreshed();
}
