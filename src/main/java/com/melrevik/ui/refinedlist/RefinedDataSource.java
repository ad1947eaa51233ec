package com.melrevik.ui.refinedlist;

import com.melrevik.data.http.model.ListAppEntity;

import java.util.List;

import rx.Observable;

/**
 * The refined (must-have) app list.
 */
public interface RefinedDataSource {

    /**
     * Emits the list, or is null when there is none to load.
     */
    Observable<List<ListAppEntity>> getRefinedListObservable();
}
