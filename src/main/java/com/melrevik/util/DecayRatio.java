/*
 * Each decay call multiplies a ratio starting at 0.5 by 0.95: first 0.475, then 0.45125.
 */
package com.melrevik.util;

public class DecayRatio {
    public static final double DEFAULT_RATIO = 0.5;
    private static final double DECAY_RATIO = 0.95;
    private double ratio = DEFAULT_RATIO;
    public double decay(){
    	ratio = ratio * DECAY_RATIO;
    	return ratio;
    }
}
