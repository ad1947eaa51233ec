package com.melrevik.ui.home.game.model;

import java.util.List;

/**
 * A page of the game time ranking.
 */
public class GameRank {
    public List<GameRankData> list;
}
