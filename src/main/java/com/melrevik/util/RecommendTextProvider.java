package com.melrevik.util;

/**
 * Titles of the "guess you like" recommendation blocks.
 */
public class RecommendTextProvider {

    public static String getRecommendText() {
        return "猜你喜欢";
    }

    public static String getTitle() {
        return "猜你喜欢";
    }
}
