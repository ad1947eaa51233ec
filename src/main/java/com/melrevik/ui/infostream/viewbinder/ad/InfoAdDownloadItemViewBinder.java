package com.melrevik.ui.infostream.viewbinder.ad;

import com.melrevik.R;

/**
 * An own download ad: icon, title, text and a download button.
 */
public class InfoAdDownloadItemViewBinder extends InfoAdItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_ad_download;
    }
}
