package com.melrevik.os.download.repository;

import com.melrevik.data.model.AppListDatas;

import rx.Observable;

/**
 * Apps recommended beside the downloads.
 */
public interface DownloadRepository {

    Observable<AppListDatas> getAppList();
}
