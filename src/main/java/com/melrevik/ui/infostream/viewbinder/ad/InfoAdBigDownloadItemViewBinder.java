package com.melrevik.ui.infostream.viewbinder.ad;

import com.melrevik.R;

/**
 * An own download ad with a large picture and a download button.
 */
public class InfoAdBigDownloadItemViewBinder extends InfoAdItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_ad_big_download;
    }
}
