/*
 * Fetches one page of app list data through a page cursor kept across calls, then re-serializes
 * the response data to JSON. It returns null when the response is unsuccessful, has no data, or
 * any exception is thrown.
 */
package com.melrevik.data.repository.applist.datasource;

import com.google.gson.Gson;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.IPageCall;
import com.melrevik.library.http.bean.Response;

public class AppListRemoteDataStore implements AppListDataStore {

    private IPageCall pageCall;

    public AppListRemoteDataStore(IPageCall pageCall){
        this.pageCall = pageCall;
    }

    @Override
    public String getAppList(boolean isFirst, boolean isCVoice, String cvoiceId) {
        try {
            Response response;
            if(isFirst){
                response = pageCall.seek(1, null);
            } else if(isCVoice && pageCall.currentPage() == 1) {
                response = pageCall.seek(2, cvoiceId);
            } else {
                response = pageCall.next();
            }
            if(HttpResponseUtil.isSuccess(response) && response.getData() != null){
                return new Gson().toJson(response.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
