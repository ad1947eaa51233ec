package com.selmetix.windad.common;

import com.selmetix.sdk.common.models.ADStrategy;
import com.selmetix.sdk.common.mta.PointEntityWind;
import com.selmetix.sdk.common.mta.PointEntityWindError;
import com.selmetix.windad.WindAdRequest;

/**
 * Builds and commits the points of the rewarded video flow; the caller adds its own fields
 * through OnPointEntityExtraInfo before the commit.
 */
public class PointEntityWindUtils {

    /** Gets the point before it is committed. */
    public interface OnPointEntityExtraInfo {
        void onAddExtra(Object object);
    }

    /** A point of the init phase (strategy request and answer). */
    public static void WindInit(String category, WindAdRequest request, OnPointEntityExtraInfo extraInfo) {
        PointEntityWind point = newPoint(category, request, null);
        point.setSub_category("init");
        commit(point, extraInfo);
    }

    public static void WindTracking(String category, WindAdRequest request, ADStrategy strategy,
                                    OnPointEntityExtraInfo extraInfo) {
        commit(newPoint(category, request, strategy), extraInfo);
    }

    public static void WindError(String category, WindAdRequest request, ADStrategy strategy, int code,
                                 String message, OnPointEntityExtraInfo extraInfo) {
        PointEntityWindError point = PointEntityWindError.WindError(category, code, message);
        if (request != null) {
            point.setAdtype(String.valueOf(request.getAdType()));
        }
        if (strategy != null) {
            point.setSub_category(strategy.getName());
        }
        if (extraInfo != null) {
            extraInfo.onAddExtra(point);
        }
        point.commit();
    }

    private static PointEntityWind newPoint(String category, WindAdRequest request, ADStrategy strategy) {
        PointEntityWind point = PointEntityWind.WindTracking(category,
                request == null ? null : request.getPlacementId(),
                request == null ? null : String.valueOf(request.getAdType()));
        if (strategy != null) {
            point.setSub_category(strategy.getName());
        }
        return point;
    }

    private static void commit(PointEntityWind point, OnPointEntityExtraInfo extraInfo) {
        if (extraInfo != null) {
            extraInfo.onAddExtra(point);
        }
        point.commit();
    }
}
