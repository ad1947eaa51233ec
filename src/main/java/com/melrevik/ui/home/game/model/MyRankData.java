package com.melrevik.ui.home.game.model;

import java.io.Serializable;

/**
 * The user's own row at the head of the game time ranking; rank -1 means not ranked.
 */
public class MyRankData implements Serializable {
    public int rank = -1;
    public String nickname;
    public String avatar;
    /**
     * Play time in minutes.
     */
    public long useTime;
}
