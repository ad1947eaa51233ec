/*
 * Process-wide cache of feed ads, refetched at most once per 45-minute window. load splits the
 * configured sense ids on '#' and fires one request per id. Each callback merges its download ads
 * into a shared list, dropping ads whose app name is empty or already present. One flag per
 * request tracks completion; when all are set, loading clears and a DataSetChangedEvent is posted
 * on EventBus so views can read getAds.
 */
package com.melrevik.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.melrevik.util.ActivityUtils;
import com.melrevik.util.AppUtil;
import com.app.cache.DataSetChangedEvent;
import com.we.bean.DataEntity;
import com.we.bean.FeedAdRequestParams;
import com.we.interfaces.DataLoadListener;
import com.we.model.AdTaskModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FeedAdCache {

    /**
     * 45 * 60 * 1000 = 2,700,000 ms.
     */
    public static final long CACHE_TIMEOUT_MS = 45 * 60 * 1000L;            // 缓存有效期

    public static FeedAdCache sInstance;

    private long    lastLoadTime = 0;
    private boolean loading      = false;
    private final Object lock = new Object();

    private boolean[] loadedFlags;

    private ArrayList<DataEntity> ads;

    private ArrayList<String> appNames;

    private FeedAdCache() {
        ads = new ArrayList<>();
        appNames = new ArrayList<>();
        loading = false;
    }

    public static FeedAdCache getInstance() {
        if (sInstance == null) {
            synchronized (FeedAdCache.class) {
                if (sInstance == null) {
                    sInstance = new FeedAdCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * With lastLoadTime at 0 this is true at once, so the first load passes the check.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - lastLoadTime > CACHE_TIMEOUT_MS;
    }

    public void load(final Activity activity) {

        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }

        if (!AppUtil.isFeedAdEnabled()) {
            return;
        }

        // A load already in progress, or a cache younger than the timeout, makes the call a no-op.
        if (loading || (!isExpired()) ) {
            return;
        }

        String adSenseIds = getAdSenseIds();
        if (TextUtils.isEmpty(adSenseIds)) {
            return;
        }

        // one request per sub sense id, separated by '#'
        String[] subSenseIds = adSenseIds.split("#");
        if (subSenseIds == null || subSenseIds.length == 0) {
            return;
        }

        lastLoadTime = System.currentTimeMillis();
        loading = true;
        // From here until the first callback merges results, getAds returns an empty list.
        appNames.clear();
        ads.clear();

        // One flag per sub id. For "a#b#c" there are three, and the load ends only after all three
        // callbacks, success or failure, have run.
        loadedFlags = new boolean[subSenseIds.length];

        for (int i = 0; i < subSenseIds.length; i++) {
            loadedFlags[i] = false;
            requestAds(subSenseIds[i], activity, i);
        }
    }

    private void requestAds(final String subSenseIds, final Activity activity, final int index) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        AdTaskModel.getAd(activity, new FeedAdRequestParams.Builder()
                .setSubSenseIds(subSenseIds)
                .setCategory("lock")
                .setPage(1)
                .setAdShowType(1)
                .build(), new DataLoadListener() {
            @Override
            public void onSuccess(Object result) {
                handleAds((List<DataEntity>) result);
            }

            public void handleAds(List<DataEntity> result) {
                onAdsLoaded(result, index);
            }

            @Override
            public void onFail(Throwable e) {
                // A failure still marks its slot as done; otherwise allLoaded would never become
                // true and loading would stay set.
                onAdsLoaded(null, index);
            }
        });
    }

    private void onAdsLoaded(List<DataEntity> ads, int index) {
        if (ads != null) {
            synchronized (lock) {
                for (DataEntity ad : ads) {
                    if (ad != null && ad.isDownload()) {
                        String appName = ad.getAppName();
                        // appNames grows in step with ads, so indexOf dedupes by app name, and the
                        // first ad with a given name wins.
                        if (!TextUtils.isEmpty(appName) && this.appNames.indexOf(appName) == -1) {
                            this.ads.add(ad);
                            this.appNames.add(appName);
                        }
                    }
                }
            }
        }

        // The range check keeps an index outside the current flag array from throwing.
        if (loadedFlags != null && loadedFlags.length > index && index >= 0) {
            loadedFlags[index] = true;
        }

        if (allLoaded()) {
            loading = false;
            EventBus.getDefault().post(new DataSetChangedEvent());
            // With no ads, resetting lastLoadTime to 0 makes isExpired true, so the next load
            // retries at once instead of waiting 45 minutes.
            if (this.ads.size() == 0) {
                lastLoadTime = 0;
            }
        }
    }

    /**
     * A null flag array counts as fully loaded.
     */
    private boolean allLoaded() {
        if (loadedFlags != null) {
            for (boolean flag : loadedFlags) {
                if (!flag) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the live list, so callers see later clears and additions.
     */
    public ArrayList<DataEntity> getAds() {
        return ads;
    }

    private String getAdSenseIds() {
        String ids = AppUtil.getFeedAdSenseIds();
        if (TextUtils.isEmpty(ids)) {
            ids = "";
        }
        return ids;
    }
}
