/*
 * Turns the data store's AdDataEntity stream into AdDataModel values through the injected
 * AdDataMapper. Each adData call asks the provider for a store and returns its stream mapped.
 * Errors from the store pass through map unchanged, and threading is left to whoever subscribes.
 */
package com.melrevik.ui.navigation.repository;

import com.melrevik.ui.navigation.entity.AdDataEntity;
import com.melrevik.ui.navigation.entity.mapper.AdDataMapper;
import com.melrevik.ui.navigation.model.AdDataModel;
import com.melrevik.ui.navigation.repository.datasource.SplashPageDataStoreProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

@Singleton
public class SplashPageRepositoryImpl implements SplashPageRepository {

    private final SplashPageDataStoreProvider dataStore;
    private final AdDataMapper mapper;

    /**
     * The mapper field is read only when an item arrives, after the constructor has assigned it,
     * so this initializer can safely refer to it.
     */
    private final Func1<AdDataEntity, AdDataModel> entityToModelMapper = new Func1<AdDataEntity, AdDataModel>() {
        @Override
        public AdDataModel call(AdDataEntity adDataEntity) {
            return toModel(adDataEntity);
        }

        public AdDataModel toModel(AdDataEntity entity) {
            return mapper.toModel(entity);
        }
    };

    @Inject
    public SplashPageRepositoryImpl(SplashPageDataStoreProvider dataStore, AdDataMapper mapper) {
        this.dataStore = dataStore;
        this.mapper = mapper;
    }

    @Override
    public Observable<AdDataModel> adData(int index) {
        return dataStore.getDataStore().adData(index).map(entityToModelMapper);
    }
}
