package com.melrevik.ui.infostream.viewbinder.ad;

import com.melrevik.R;

/**
 * An own ad that is only a picture.
 */
public class InfoAdOnlyPicItemViewBinder extends InfoAdItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_ad_only_pic;
    }
}
