package com.melrevik.ui.mygame.repository;

import com.melrevik.ui.mygame.model.GiftListResponseData;

import rx.Observable;

/**
 * The gifts of the games with the given package names.
 */
public interface MyGiftRepository {

    Observable<GiftListResponseData> getMyGiftData(String packageName);
}
