/*
 * Source of raw splash-ad entities, chosen by index, as an Observable.
 */
package com.melrevik.ui.navigation.repository.datasource;

import com.melrevik.ui.navigation.entity.AdDataEntity;

import rx.Observable;

public interface SplashPageDataStore {
    Observable<AdDataEntity> adData(int index);
}
