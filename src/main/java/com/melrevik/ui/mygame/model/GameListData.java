package com.melrevik.ui.mygame.model;

import java.util.ArrayList;

/**
 * The package names of the user's games, as the game list file stores them (JSON).
 */
public class GameListData {
    public ArrayList<String> packages;
}
