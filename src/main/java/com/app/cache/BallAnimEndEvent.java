package com.app.cache;

/**
 * Posted when the acceleration ball animation ends; finished is false when it stopped early.
 */
public class BallAnimEndEvent {
    public boolean finished;
}
