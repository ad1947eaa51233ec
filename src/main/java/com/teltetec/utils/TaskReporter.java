/*
 * Records a task-finish event through EventTracker, but only for a non-empty key while a user is
 * logged in and a user callback is set.
 */
package com.teltetec.utils;

import android.text.TextUtils;

import com.teltetec.common.AppCallbacks;
import com.teltetec.common.UserSession;

/**
 * Task completion reporting.
 */
public class TaskReporter {

    /**
     * Event task finish.
     *
     * @param key key
     */
    public static void reportTaskFinish(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // When the user is not logged in, or the callback is null, the event is silently dropped.
        if (UserSession.getInstance().isLoggedIn()) {
            if (AppCallbacks.userCallback != null) {
                // The event name carries the user type. For example, a type of 1 gives
                // "task_finish_1", sent together with the key.
                EventTracker.track(new String[]{"task_finish_" + AppCallbacks.userCallback.getUserType(), key});
            }
        }
    }
}
