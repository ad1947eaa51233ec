package com.melrevik.util.animation;

/**
 * Interpolates between two animated values (the same contract as android.animation.TypeEvaluator).
 */
public interface TypeEvaluatorCompat {

    Object evaluate(float fraction, Object startValue, Object endValue);
}
