/*
 * Process-wide set of recorded page URLs, kept in a static list and used by NewsActivity to count
 * each browse-news page once until clear is called.
 */
package com.melrevik.ui.infostream;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面浏览记录
 */
public class VisitedUrls {

    private static List<String> visitedUrls = new ArrayList<>();

    public static boolean isVisited(String url) {
        return visitedUrls.contains(url);
    }

    public static boolean markVisited(String url) {
        // The list accepts duplicates, so callers check isVisited before marking.
        return visitedUrls.add(url);
    }

    public static void clear() {
        visitedUrls.clear();
    }
}
