package com.melrevik.ui.infostream.repository;

import com.melrevik.ui.infostream.model.AdResponse;
import com.melrevik.ui.infostream.model.KuyuAdResponse;

import rx.Observable;

/**
 * The ads of a news list.
 */
public interface InfoStreamAdRepository {

    Observable<AdResponse> getAdList();

    /**
     * Fetches count ads of the Kuyu network.
     */
    Observable<KuyuAdResponse> getKuyuAdList(int count);
}
