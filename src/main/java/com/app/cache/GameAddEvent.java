package com.app.cache;

/**
 * Posted when the user added a game to My Games, before the server confirms.
 */
public class GameAddEvent {
    public String packageName;
}
