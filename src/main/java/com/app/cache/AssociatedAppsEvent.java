package com.app.cache;

/**
 * Asks a list to fetch or refresh the apps associated with the app at position.
 */
public class AssociatedAppsEvent {
    public String packageName;
    public int position;
    /** Fetch the associated apps of the app at position. */
    public boolean fetchAssociated;
    /** The pinned app changed and the result list must be searched again. */
    public boolean pinChanged;
    public boolean refreshList;
}
