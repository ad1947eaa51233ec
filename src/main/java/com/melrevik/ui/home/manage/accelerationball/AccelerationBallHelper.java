package com.melrevik.ui.home.manage.accelerationball;

import android.view.View;

import com.melrevik.R;

/**
 * Drives the acceleration ball in its area: a tap asks for the one-key speed-up, the ball shows
 * the memory score and, while a speed-up runs, its progress.
 */
public class AccelerationBallHelper {

    public interface OnAccelerationBallClickListener {
        void onPushToPassClick();
    }

    private final BallView ballView;
    private OnAccelerationBallClickListener listener;

    public AccelerationBallHelper(View ballArea) {
        ballView = ballArea == null ? null : (BallView) ballArea.findViewById(R.id.wave_acceleration_ball);
        if (ballArea != null) {
            ballArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPushToPassClick();
                    }
                }
            });
        }
    }

    public void setListener(OnAccelerationBallClickListener listener) {
        this.listener = listener;
    }

    public void setOnAccelerationBallClickListener(OnAccelerationBallClickListener listener) {
        setListener(listener);
    }

    /**
     * Shows the score (0..100).
     */
    public void setScore(int score) {
        if (ballView != null) {
            ballView.setScore(score);
        }
    }

    public void updateScore(int score) {
        setScore(score);
    }

    public void updateBall(int progress) {
        setScore(progress);
    }

    public void setProgress(int progress) {
        setScore(progress);
    }

    /**
     * A speed-up runs: the wave empties and rises towards the level given.
     */
    public void updateProgress(int level) {
        if (ballView != null) {
            ballView.animateLevel(level);
        }
    }

    public void startProgressAnimation(int level) {
        updateProgress(level);
    }
}
