package com.app.cache;

/**
 * Asks screens to refresh; action names what to do ("checkUpdate", "loadRefinedAppData", ...).
 */
public class CheckUpdateEvent {
    public String action;
    /** Refresh without showing anything to the user. */
    public boolean silent;
    public boolean needRefresh;
}
