/*
 * Chooses the app list source: the file cache at localCachePath when isLocal is true, otherwise
 * the network through pageCall.
 */
package com.melrevik.data.repository.applist.datasource;

import com.melrevik.library.http.IPageCall;

public class AppListDataStoreFactory {

    public AppListDataStore createDataStore(boolean isLocal, String localCachePath, IPageCall<?> pageCall){
        if(isLocal){
            return new AppListLocalDataStore(localCachePath);
        } else {
            return new AppListRemoteDataStore(pageCall);
        }
    }
}
