package com.app.cache;

/**
 * The phone's new cleanliness score.
 */
public class ScoreChangedEvent {
    public final int score;

    public ScoreChangedEvent(int score) {
        this.score = score;
    }
}
