package com.melrevik.data.repository.applist.datasource;

/**
 * Source of one page of an app list, as the raw JSON of the page data.
 */
public interface AppListDataStore {

    String getAppList(boolean isFirst, boolean isCVoice, String cvoiceId);
}
