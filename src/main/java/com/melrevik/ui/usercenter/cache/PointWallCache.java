package com.melrevik.ui.usercenter.cache;

import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.usercenter.model.PointWallDownloadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Reward states of the point-wall tasks while the app runs, by point-wall task id.
 */
public class PointWallCache {

    /**
     * The download status of a task whose app is installed.
     */
    private static final int STATUS_INSTALLED = 602;

    private static final Map<String, PointWallDownloadModel> models = new HashMap<>();

    public static synchronized PointWallDownloadModel getModel(String pointWallId) {
        if (TextUtils.isEmpty(pointWallId)) {
            return null;
        }
        return models.get(pointWallId);
    }

    public static synchronized void put(String pointWallId, String status) {
        if (TextUtils.isEmpty(pointWallId)) {
            return;
        }
        models.put(pointWallId, new PointWallDownloadModel(status));
    }

    public static synchronized void clear() {
        models.clear();
    }

    /**
     * The app of a task was installed; previousStatus is the task's download status before. A
     * first install makes the reward ready to get by opening the app.
     */
    public static synchronized void recordInstall(String pointWallId, int previousStatus) {
        if (TextUtils.isEmpty(pointWallId) || previousStatus == STATUS_INSTALLED) {
            return;
        }
        PointWallDownloadModel model = models.get(pointWallId);
        String received = ActivityLifecycleManager.getContext().getString(R.string.point_has_received);
        if (model != null && received.equals(model.status)) {
            return;
        }
        put(pointWallId, ActivityLifecycleManager.getContext().getString(R.string.detail_open_to_get));
    }
}
