/*
 * Contract for getting splash-ad settings for an index as an Rx stream.
 */
package com.melrevik.ui.navigation.repository;

import com.melrevik.ui.navigation.model.AdDataModel;

import rx.Observable;

public interface SplashPageRepository {
    Observable<AdDataModel> adData(int index);
}
