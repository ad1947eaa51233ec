package com.melrevik.data.model;

import java.util.List;

/**
 * First-launch game card: one app row with the games shown under it.
 */
public class FirstGame extends App {
    public List<App> games;
}
