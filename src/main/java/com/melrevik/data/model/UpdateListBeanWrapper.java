/*
 * Pairs an update-list response with the time it was requested and a flag telling whether it came
 * from cache. The setters return this so calls can be chained.
 */
package com.melrevik.data.model;

import com.melrevik.data.http.model.UpdateListBean;
import com.melrevik.library.http.bean.Response;

public class UpdateListBeanWrapper {
    private long mRequestTime;
    private Response<UpdateListBean> mUpdateListBean;
    /**
     * Transient, so serializers that skip transient fields drop the cache flag, and a restored
     * copy reads false.
     */
    private transient boolean mCache;

    public long getRequestTime() {
        return mRequestTime;
    }

    public UpdateListBeanWrapper setRequestTime(long requestTime) {
        mRequestTime = requestTime;
        return this;
    }

    public Response<UpdateListBean> getUpdateListBean() {
        return mUpdateListBean;
    }

    public UpdateListBeanWrapper setUpdateListBean(Response<UpdateListBean> updateListBean) {
        mUpdateListBean = updateListBean;
        return this;
    }

    public boolean isCache() {
        return mCache;
    }

    public UpdateListBeanWrapper setCache(boolean cache) {
        mCache = cache;
        return this;
    }
}
