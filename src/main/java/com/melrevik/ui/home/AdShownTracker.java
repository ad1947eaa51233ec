/*
 * Keeps a process-wide record of which ad ids have been marked shown, behind a lazily created
 * singleton. markShown adds an id, isShown reads it back and clearShown forgets every id at once.
 */
package com.melrevik.ui.home;

import java.util.HashMap;
import java.util.Map;

public class AdShownTracker {

    private volatile static AdShownTracker instance;
    private Map<Integer, Boolean> shownIds = new HashMap<>();

    private AdShownTracker() {}

    public static AdShownTracker getInstance() {
        if (instance == null) {
            synchronized (AdShownTracker.class) {
                if (instance == null) {
                    instance = new AdShownTracker();
                }
            }
        }
        return instance;
    }

    public void markShown(int adId) {
        shownIds.put(adId, true);
    }

    public boolean isShown(int adId) {
        Boolean shown = shownIds.get(adId);
        // An id that was never marked gives null here, which counts as not shown.
        return shown != null && shown;
    }

    public void clearShown() {
        shownIds.clear();
    }
}
