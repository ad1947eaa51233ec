package com.app.cache;

import com.melrevik.data.model.InstalledApp;

import java.util.List;

/**
 * The user's game list, posted once it has loaded.
 */
public class GameListEvent {
    public List<InstalledApp> apps;
}
