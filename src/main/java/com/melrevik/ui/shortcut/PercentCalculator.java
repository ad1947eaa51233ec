package com.melrevik.ui.shortcut;

/**
 * The memory use shown after a speed-up.
 */
public class PercentCalculator {

    /**
     * The use shown after a speed-up that started at {@code before}: the new reading, but never
     * more than before.
     */
    public static int calculatePercent(int before, int after) {
        return Math.min(before, after);
    }
}
