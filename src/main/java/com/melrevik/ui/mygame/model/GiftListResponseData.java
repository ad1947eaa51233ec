package com.melrevik.ui.mygame.model;

/**
 * The gifts of the user's games (TempApi.getGameGiftByPackage).
 */
public class GiftListResponseData {
}
