package com.melrevik.ui.account.model;

/**
 * The server's list of hot gifts (TempApi.getHotGiftList).
 */
public class HotGiftList {
}
