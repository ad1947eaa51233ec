package com.we.model.rewardvideo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of the rewarded video ads; this build shows none.
 */
public class RewardVideoModel {
    private static final List<IRewardVideoListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void registerRewardVideoListener(IRewardVideoListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterRewardVideoListener(IRewardVideoListener listener) {
        LISTENERS.remove(listener);
    }
}
