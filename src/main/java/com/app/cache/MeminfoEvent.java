package com.app.cache;

/**
 * The current memory use in percent, for the acceleration ball.
 */
public class MeminfoEvent {
    public int info;
}
