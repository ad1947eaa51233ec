/*
 * Pages through the apps of one tag by giving the base repository a tag query built from the
 * constructor arguments. Each page request sends the same six values.
 */
package com.melrevik.data.repository.applist;

import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.repository.applist.api.AppListApi;
import com.melrevik.library.http.IPageCall;
import com.melrevik.library.http.PageCall;
import com.melrevik.util.IdConverter;

public class AppListTagRepository extends AppListPageRepository {

    private String tagName;

    private String type;

    private int tagId;

    private int isDetail;

    private int sourceFrom;

    private int softId;

    @Override
    protected IPageCall createPageCall() {
        return getTagCall();
    }

    public AppListTagRepository(String tagName, String type, int tagId, int isDetail, int sourceFrom, int softId, String cachePath) {
        super(cachePath);
        this.tagName = tagName;
        this.type = type;
        this.tagId = tagId;
        this.isDetail = isDetail;
        // The stored value is the IdConverter result, so getTagCall sends the converted source,
        // not the raw argument.
        this.sourceFrom = IdConverter.convertSourceFrom(sourceFrom);
        this.softId = softId;
    }

    protected PageCall<ListAppEntity> getTagCall(){
        return AppListApi.getService().getSoftListByTag(tagName, type, tagId, isDetail, sourceFrom, softId);
    }
}
