package com.melrevik.ui.home.game.model;

import java.io.Serializable;

/**
 * One row of the game time ranking; rank -1 means not ranked.
 */
public class GameRankData implements Serializable {
    public int rank = -1;
    public String nickname;
    public String avatar;
    public String gameName;
    public String packageName;
    public String icon;
    public String url;
    /**
     * Play time in minutes.
     */
    public long useTime;
}
