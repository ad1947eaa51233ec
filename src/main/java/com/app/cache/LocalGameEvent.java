package com.app.cache;

/**
 * Posted when a game was added to or removed from My Games.
 */
public class LocalGameEvent {
    public String packageName;
    public boolean added;
    public boolean isRemove;
}
