package com.melrevik.os.push.repository;

import com.melrevik.ui.detail.model.DetailRecommendAdData;

import rx.Observable;

/**
 * Data behind the push messages.
 */
public interface IJPushRepository {

    /** The app ads a YYB push is built from. */
    Observable<DetailRecommendAdData> loadYYBPushData();
}
