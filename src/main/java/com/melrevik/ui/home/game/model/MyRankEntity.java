package com.melrevik.ui.home.game.model;

/**
 * The server's answer about the user's own ranking.
 */
public class MyRankEntity {
    public int rank = -1;
    public String nickname;
    public String avatar;
    public long useTime;
}
