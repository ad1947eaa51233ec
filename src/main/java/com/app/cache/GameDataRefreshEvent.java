package com.app.cache;

/**
 * Asks the management page to reload its game data.
 */
public class GameDataRefreshEvent {
}
