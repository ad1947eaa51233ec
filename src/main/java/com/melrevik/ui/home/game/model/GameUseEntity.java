package com.melrevik.ui.home.game.model;

/**
 * Play time of one game as the server has it.
 */
public class GameUseEntity {
    public String packageName;
    public String gameName;
    /**
     * Play time in minutes.
     */
    public long gameTime;
}
