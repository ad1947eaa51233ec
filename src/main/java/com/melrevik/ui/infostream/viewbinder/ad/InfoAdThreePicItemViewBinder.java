package com.melrevik.ui.infostream.viewbinder.ad;

import com.melrevik.R;

/**
 * An own ad with three pictures.
 */
public class InfoAdThreePicItemViewBinder extends InfoAdItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_ad_three_pic;
    }
}
