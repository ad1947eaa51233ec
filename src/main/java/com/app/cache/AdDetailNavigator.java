package com.app.cache;

import com.melrevik.data.model.App;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.infostream.model.AdModel;

/**
 * Opens the detail page of a news feed ad's app directly; no intent is returned.
 */
public class AdDetailNavigator implements IntentNavigator<AdModel> {

    private static final int FROM_INFO_STREAM_AD = 85;

    @Override
    public IntentWrapper map(AdModel item) {
        if (item != null && item.softInfo != null) {
            App app = item.softInfo;
            DetailLauncher.openDetailWithFrom(app, -1, FROM_INFO_STREAM_AD, item.detailDownloadEvent, "");
        }
        return null;
    }
}
