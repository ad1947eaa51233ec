package com.app.cache;

import com.melrevik.data.http.model.DetailAppEntity;
import com.melrevik.data.model.SingleAppResp;
import com.melrevik.library.http.bean.Response;

/**
 * Reads the app of a detail answer.
 */
public class AppResponseParser {

    /**
     * Returns null when there is no response; list is null when the response has no data.
     */
    public SingleAppResp parse(Response<DetailAppEntity> response) {
        if (response == null) {
            return null;
        }
        SingleAppResp resp = new SingleAppResp();
        resp.list = new AppConverter().convert(response.getData());
        return resp;
    }
}
