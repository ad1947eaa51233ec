/*
 * Response wrapper that keeps the raw JSON text and parses it with Gson into response info and a
 * scheme list; it always reports that no further page follows.
 */
package com.melrevik.os.accessibility.autoinstall.model;

import com.google.gson.Gson;
import com.melrevik.data.legacy.BaseResponseData;
import com.melrevik.data.model.ResponseInfo;

public class InstallSchemeResponseData extends BaseResponseData {
    public ResponseInfo response;
    public String data;
    public InstallSchemeList list;
    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void fill(String data) throws Exception {
        // Null input leaves every field as it was.
        if (data == null) return;
        this.data = data;
        // Gson builds a new object, so the result is parsed into a temporary instance and only
        // response and list are copied over; data keeps the raw text rather than any parsed data
        // field.
        InstallSchemeResponseData tempData = new Gson().fromJson(data, InstallSchemeResponseData.class);
        if (tempData != null) {
            this.response = tempData.response;
            this.list = tempData.list;
        }
    }

}
