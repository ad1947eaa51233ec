package com.melrevik.ui.infostream.repository.datasource;

import com.melrevik.ui.infostream.data.http.InfoStreamListResponse;
import com.melrevik.ui.infostream.model.InfoStreamModel;

/**
 * Where a city's news list comes from.
 */
public interface InfoStreamDataSource {

    InfoStreamListResponse<InfoStreamModel> getInfoStreamList(String city);
}
